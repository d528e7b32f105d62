/*
 * Drives the coin conversion through the app's screens and checks what they write under AllUser.
 * Converting takes whole thousands off 08UserCoins and writes one PENDING entry under a shared
 * key, both in the user's Payment_History_User node and in Payment_Request_Admin. The history
 * screen shows and clears the user's entries, and the admin screen lists requests and writes PAID
 * back into the user's entry.
 */
package com.dorrenix.earnmoney;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Converting coins, the user's payment history and the admin's list of requests. */
public class PaymentTest extends AppTestBase {

    /**
     * Opens a new ConvertCoin screen, enters the number and taps convert, then returns the screen
     * so its texts can be read.
     */
    private static ConvertCoin convert(String bkashNo) {
        ConvertCoin screen = start(ConvertCoin.class);
        ((EditText) screen.findViewById(R.id.bkash_no_text)).setText(bkashNo);
        click(screen, R.id.convert_btn);
        return screen;
    }

    @Test
    public void wholeThousandsOfCoinsBecomeOnePaymentRequest() throws Exception {
        // 2500 coins hold two whole thousands: 2000 are converted and 500 stay, both on screen and
        // in 08UserCoins.
        String uid = registered("rahim@mail.example", "Rahim", 2500);
        ConvertCoin screen = convert("01712345678");
        assertTrue(text(screen, R.id.coins_text).startsWith("Total Coins : 500"));
        assertEquals(500L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));

        // With one entry in the history, its first key belongs to this conversion, and the admin
        // request sits under the same key.
        Map<?, ?> history = (Map<?, ?>) read("AllUser/Payment_History_User/" + uid);
        String key = (String) history.keySet().iterator().next();
        Map<?, ?> entry = (Map<?, ?>) history.get(key);
        assertEquals("PENDING", entry.get("03SendStatus"));
        assertEquals(2L * ConvertCoin.TAKA_PER_THOUSAND_COINS, entry.get("04AmountOfMoney"));
        // Stored as a number, 01712345678 reads back as 1712345678, without its leading zero.
        assertEquals(1712345678L, entry.get("05BikashPhoneNo"));
        Map<?, ?> request = (Map<?, ?>) read("AllUser/Payment_Request_Admin/" + key);
        assertEquals(uid, request.get("02UserUID"));
        assertEquals(key, request.get("06TempKey"));

        // The history text is in the view with id signinpage_btn, and this match relies on its
        // exact line breaks and spacing.
        Payment_History_User own = start(Payment_History_User.class);
        assertTrue(text(own, R.id.signinpage_btn).contains("Amount of Money : " + 2 * ConvertCoin.TAKA_PER_THOUSAND_COINS
                + "\n          Send Status :  PENDING\n          PaymentType :  bKash"));
    }

    @Test
    public void convertWritesNothingWithoutNumberOrEnoughCoins() throws Exception {
        // 999 is one coin short of a thousand. After the balance is raised to 1000, only the empty
        // number is left to refuse.
        String uid = registered("rahim@mail.example", "Rahim", 999);
        convert("01712345678");
        assertEquals("You need at least 1000 coins", ShadowToast.getTextOfLatestToast());
        db("AllUser/RegistertedUser/" + uid + "/08UserCoins").setValue(1000);
        convert("");
        assertEquals("Enter your bKash number", ShadowToast.getTextOfLatestToast());
        assertNull(read("AllUser/Payment_History_User"));
        assertNull(read("AllUser/Payment_Request_Admin"));
        assertEquals(1000L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
    }

    @Test
    public void historyShowsOneParagraphPerEntryAndClearButtonClears() throws Exception {
        String uid = registered("rahim@mail.example", "Rahim", 1000);
        convert("01712345678");
        // The first conversion spent all 1000 coins. With 3000 set, the second request is worth 3
        // × TAKA_PER_THOUSAND_COINS.
        db("AllUser/RegistertedUser/" + uid + "/08UserCoins").setValue(3000);
        convert("01812345678");

        Payment_History_User history = start(Payment_History_User.class);
        String shown = text(history, R.id.signinpage_btn);
        assertEquals(2, shown.split("Bikash Phone NO : ").length - 1);
        assertTrue(shown.indexOf("Bikash Phone NO : 1712345678") < shown.indexOf("Bikash Phone NO : 1812345678"));
        assertTrue(shown.contains("Amount of Money : " + 3 * ConvertCoin.TAKA_PER_THOUSAND_COINS));
        assertEquals(View.INVISIBLE, history.findViewById(R.id.no_internet_text).getVisibility());

        db("AllUser/Payment_History_User/other/key/03SendStatus").setValue("PENDING");
        click(history, R.id.btn_send);
        // Clearing replaces the user's whole history node with the string CLEAR HISTORY and leaves
        // the other user's planted entry as it was.
        assertEquals("CLEAR HISTORY", read("AllUser/Payment_History_User/" + uid));
        assertEquals("PENDING", read("AllUser/Payment_History_User/other/key/03SendStatus"));
    }

    @Test
    public void adminMarksARequestPaidAndCopiesTheNumber() throws Exception {
        String uid = registered("rahim@mail.example", "Rahim", 1000);
        convert("01712345678");
        String key = (String) ((Map<?, ?>) read("AllUser/Payment_Request_Admin")).keySet().iterator().next();
        // The user clears the history before the admin acts, so the PAID read below can only come
        // from the admin's tap.
        click(start(Payment_History_User.class), R.id.btn_send);
        signIn("owner@example.com", "Owner");

        PaymentRequestForAdmin admin = start(PaymentRequestForAdmin.class);
        ListView list = (ListView) admin.findViewById(R.id.listview_adapter);
        // Clearing the user's history leaves the admin request in place, so it still shows as one
        // row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("User Name : Rahim", ((TextView) row.findViewById(R.id.r_name)).getText().toString());
        assertEquals("BKash NO : 1712345678", ((TextView) row.findViewById(R.id.r_bikash_no)).getText().toString());

        row.findViewById(R.id.paid_btn).performClick();
        idle();
        assertEquals("PAID", read("AllUser/Payment_History_User/" + uid + "/" + key + "/03SendStatus"));
        assertTrue(list.getAdapter().getView(0, row, list).findViewById(R.id.paid_btn).isEnabled());
        // The copy button puts the number on the clipboard with its leading zero, unlike the
        // stored and shown value.
        row.findViewById(R.id.r_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("01712345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
