/*
 * Checks the record a first Google sign-in writes, and the referral bonus on RefferalBonus.
 * Entering a registered friend's UID and confirming the dialog credits both users once. It also
 * points the user's 11Referral at the friend and lists the user under the friend in
 * UserReferralList. Bad IDs are refused with a toast and change nothing, and a user who has
 * already been referred sees only the share notice.
 */
package com.dorrenix.earnmoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new user, and the referral bonus. */
public class ReferralTest extends AppTestBase {

    @Test
    public void newUserIsRegisteredAndWelcomed() throws Exception {
        String uid = signIn("karim@mail.example", "Karim");
        WelcomeNewUser welcome = start(WelcomeNewUser.class);
        String user = "AllUser/RegistertedUser/" + uid + "/";
        assertEquals("Karim", read(user + "01UserName"));
        assertEquals("Registerted", read(user + "05UserCondtion"));
        assertEquals("GOOGLE", read(user + "07LoginAuthType"));
        assertEquals(0L, read(user + "08UserCoins"));
        assertEquals("karim@mail.example", read(user + "10UserEmail"));
        assertTrue(visible(welcome, R.id.welcome_text2));
        assertTrue(text(welcome, R.id.welcome_text2).startsWith("Welcome New User"));

        // The welcome button leads straight to ConvertCoin.
        click(welcome, R.id.welcome_btn2);
        assertOpened(welcome, ConvertCoin.class);
    }

    /**
     * Starting RefferalBonus the first time makes it open another RefferalBonus. The helper starts
     * that second one and returns it, so the tests act on it.
     */
    private static RefferalBonus referral() {
        RefferalBonus first = start(RefferalBonus.class);
        assertOpened(first, RefferalBonus.class);
        return start(RefferalBonus.class);
    }

    private static void find(RefferalBonus screen, String friendUid) {
        ((EditText) screen.findViewById(R.id.friend_uid_text)).setText(friendUid);
        click(screen, R.id.find_btn);
    }

    @Test
    public void referredByAFriendBothGetBonuses() throws Exception {
        // The friend has 100 coins and the new user 5, so each bonus below shows as a plain
        // difference.
        String friend = registered("karim@mail.example", "Karim", 100);
        String uid = registered("rahim@mail.example", "Rahim", 5);
        RefferalBonus screen = referral();
        assertEquals("NAI", read("AllUser/RegistertedUser/" + uid + "/11Referral"));
        assertEquals(0L, read("AllUser/RegistertedUser/" + uid + "/12ReferralCount"));
        assertTrue(visible(screen, R.id.friend_uid_text));

        // Find runs twice, so more than one confirmation dialog may be shown. The loop confirms
        // every shown dialog and idles after each tap.
        find(screen, friend);
        find(screen, friend);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Karim"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Despite two finds, each side got one bonus: 5 + 20 = 25 for the user and 100 + 50 = 150
        // for the friend.
        assertEquals(25L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
        assertEquals(150L, read("AllUser/RegistertedUser/" + friend + "/08UserCoins"));
        assertEquals(friend, read("AllUser/RegistertedUser/" + uid + "/11Referral"));
        // The link is stored under the friend's UID and keyed by the new user's UID.
        assertEquals(uid, read("AllUser/UserReferralList/" + friend + "/" + uid + "/UID"));
        assertFalse(visible(screen, R.id.find_btn));
    }

    @Test
    public void ownEmptyOrUnknownIdGivesNoBonus() throws Exception {
        String uid = registered("rahim@mail.example", "Rahim", 5);
        RefferalBonus screen = referral();
        // The user's own UID, empty input and an ID containing a dot all give FAILED. An ID that
        // matches no user gives Wrong ID instead.
        find(screen, uid);
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        find(screen, "");
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        find(screen, "nobody");
        assertEquals("Wrong ID", ShadowToast.getTextOfLatestToast());
        find(screen, "a.b");
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        // None of the four attempts changed the coins or the referral field.
        assertEquals(5L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
        assertEquals("NAI", read("AllUser/RegistertedUser/" + uid + "/11Referral"));
    }

    @Test
    public void alreadyReferredUserSeesOnlyTheShareNotice() throws Exception {
        String uid = registered("rahim@mail.example", "Rahim", 5);
        // With 11Referral already set, the screen is opened directly rather than through
        // referral().
        db("AllUser/RegistertedUser/" + uid + "/11Referral").setValue("someFriend");
        RefferalBonus screen = start(RefferalBonus.class);
        assertTrue(visible(screen, R.id.referrel_text));
        assertTrue(text(screen, R.id.referrel_text).startsWith("অ্যাপটি আপনার বন্ধুদের কে শেয়ার করুন"));
        assertFalse(visible(screen, R.id.find_btn));
        assertFalse(visible(screen, R.id.friend_uid_text));
    }
}
