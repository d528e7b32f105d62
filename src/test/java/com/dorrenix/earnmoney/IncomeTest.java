/*
 * Tests the Income screen's two coin buttons, its blocking rules, its daily limits and the
 * category feed, checked against the database and the saved server date. income(coins) registers a
 * user with that balance, stores DAY as ServerDate and starts Income. today(counter) reads that
 * user's per-day counter under UserUsedList. Interstitial ads are driven through
 * InterstitialAd.onScreen(), whose close or click decides the outcome. The looper is idled after
 * each step, so database callbacks have run before the asserts.
 */
package com.dorrenix.earnmoney;

import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interstitial ads, rewarded videos and the feed on the Income screen. */
public class IncomeTest extends AppTestBase {
    /**
     * Must match the stored ServerDate, because the daily counters are read under this key.
     */
    private static final String DAY = "20261112";
    /**
     * Set by income() and read by today(), so today() works only after income() or an explicit
     * assignment.
     */
    private String uid;

    private Income income(int coins) throws Exception {
        uid = registered("rahim@mail.example", "Rahim", coins);
        context().getSharedPreferences("UserInformation", 0).edit().putString("ServerDate", DAY).commit();
        return start(Income.class);
    }

    private Object today(String counter) {
        return read("AllUser/UserUsedList/" + uid + "/" + DAY + "/" + counter);
    }

    @Test
    public void oneCoinAdPaysWhenClosed() throws Exception {
        Income income = income(0);
        assertEquals("Total Coins : 0", income.getTitle().toString());
        assertEquals("Admin Message Not FOUND", ShadowToast.getTextOfLatestToast());

        // Closing the ad pays 1 coin and counts one press; with a limit of 220, one view leaves
        // 219.
        click(income, R.id.one_point_btn);
        InterstitialAd.onScreen().close();
        idle();
        assertEquals(1L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
        assertEquals(1L, today("1ButtonPressed"));
        assertEquals("Total Coins : 1", income.getTitle().toString());
        assertEquals("View : 1 & Remaining 219", text(income, R.id.remain_coins_five));
    }

    @Test
    public void adminNoticeIsShown() throws Exception {
        db("ADMIN/AdminIncomeNotice").setValue("Payments on Friday");
        assertEquals("Payments on Friday", text(income(0), R.id.welcome_text));
    }

    @Test
    public void secondAdClickBlocksAndLastChanceUnblocks() throws Exception {
        Income income = income(0);
        click(income, R.id.one_point_btn);
        // Clicking the ad is what the tests treat as misuse. The first click only warns and leaves
        // the status "Registerted"; the second sets BLOCKED and disables both buttons.
        InterstitialAd.onScreen().click();
        idle();
        assertEquals("LAST CHANCE for BLOCKED", ShadowToast.getTextOfLatestToast());
        assertEquals("Registerted", read("AllUser/RegistertedUser/" + uid + "/05UserCondtion"));

        click(income, R.id.one_point_btn);
        InterstitialAd.onScreen().click();
        idle();
        assertEquals("BLOCKED", read("AllUser/RegistertedUser/" + uid + "/05UserCondtion"));
        assertFalse(income.findViewById(R.id.one_point_btn).isEnabled());
        assertFalse(income.findViewById(R.id.five_point_btn).isEnabled());

        // An admin setting LastChance is expected to re-enable both buttons and to return the
        // status to "Registerted".
        db("AllUser/RegistertedUser/" + uid + "/05UserCondtion").setValue("LastChance");
        idle();
        assertTrue(income.findViewById(R.id.one_point_btn).isEnabled());
        assertTrue(income.findViewById(R.id.five_point_btn).isEnabled());
        assertEquals("Registerted", read("AllUser/RegistertedUser/" + uid + "/05UserCondtion"));
    }

    @Test
    public void blockedUserCannotPressEitherButton() throws Exception {
        uid = registered("rahim@mail.example", "Rahim", 0);
        db("AllUser/RegistertedUser/" + uid + "/05UserCondtion").setValue("BLOCKED");
        context().getSharedPreferences("UserInformation", 0).edit().putString("ServerDate", DAY).commit();
        Income income = start(Income.class);
        assertFalse(income.findViewById(R.id.one_point_btn).isEnabled());
        assertFalse(income.findViewById(R.id.five_point_btn).isEnabled());
        // A blocked user's block text is expected in red.
        assertEquals(income.getResources().getColor(R.color.red), ((TextView) income.findViewById(R.id.block_text)).getCurrentTextColor());
    }

    @Test
    public void the220thAdEndsTodaysOneCoinAds() throws Exception {
        Income income = income(0);
        // Seeded at 219, so this press is the 220th. The block text turns orange, and the next
        // press no longer counts.
        db("AllUser/UserUsedList/" + uid + "/" + DAY + "/1ButtonPressed").setValue(219);
        idle();
        click(income, R.id.one_point_btn);
        InterstitialAd.onScreen().close();
        idle();
        assertEquals(220L, today("1ButtonPressed"));
        assertEquals("\u0986\u09aa\u09a8\u09bf \u0986\u099c\u0995\u09c7 \u0986\u09b0 \u09e7 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be", text(income, R.id.block_text));
        assertEquals(income.getResources().getColor(R.color.orange), ((TextView) income.findViewById(R.id.block_text)).getCurrentTextColor());
        click(income, R.id.one_point_btn);
        assertEquals(220L, today("1ButtonPressed"));
    }

    @Test
    public void rewardedVideoPaysThreeCoins() throws Exception {
        Income income = income(10);
        click(income, R.id.five_point_btn);
        // The video pays 3 coins, 10 + 3 = 13, and one of 10 daily plays leaves 9.
        assertEquals(13L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
        assertEquals(1L, today("5ButtonPressed"));
        assertEquals("Points 3 Clicked : 1 & Remaining 9    ", text(income, R.id.remain_coins_one));
    }

    @Test
    public void videoPlaysAgainOnASecondVisitTheSameDay() throws Exception {
        Income first = income(10);
        assertEquals("", text(first, R.id.block_text));
        click(first, R.id.five_point_btn);
        first.finish();

        // A new visit the same day reads the stored counter: 10 + 3 + 3 = 16 coins after 2 plays.
        Income second = start(Income.class);
        assertTrue(second.findViewById(R.id.five_point_btn).isEnabled());
        click(second, R.id.five_point_btn);
        assertEquals(16L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
        assertEquals(2L, today("5ButtonPressed"));
    }

    @Test
    public void theTenthVideoEndsTodaysVideos() throws Exception {
        Income income = income(0);
        // Seeded at 9, so this play is the 10th. The second click adds nothing, and 0 + 3 leaves 3
        // coins.
        db("AllUser/UserUsedList/" + uid + "/" + DAY + "/5ButtonPressed").setValue(9);
        idle();
        click(income, R.id.five_point_btn);
        assertEquals(10L, today("5ButtonPressed"));
        assertEquals("\u0986\u09b0 \u09e9 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be \u0986\u099c\u0995\u09c7", text(income, R.id.block_text));
        click(income, R.id.five_point_btn);
        assertEquals(3L, read("AllUser/RegistertedUser/" + uid + "/08UserCoins"));
    }

    @Test
    public void withoutServerDateIncomeSendsToRegistration() throws Exception {
        // Unlike income(), this test stores no ServerDate.
        registered("rahim@mail.example", "Rahim", 0);
        // Finished in onCreate: Android goes on to onDestroy alone
        Income income = Robolectric.buildActivity(Income.class).create().get();
        assertTrue(income.isFinishing());
        assertOpened(income, WelcomeNewUser.class);
    }

    @Test
    public void feedShowsTheCategoryAndSetsTheNextRange() throws Exception {
        // Each line holds two tab-separated columns: the second is shown in json_text1 and the
        // first in json_text2. catID counts from 1, so line catID − 1 is the one shown, and max is
        // expected to equal the line count.
        List<String> categories = Files.readAllLines(Paths.get("stubs/feed/categories.tsv"));
        // Runs async tasks inline, so the feed result is on screen when start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Income income = income(0);
        String[] shown = categories.get(income.catID - 1).split("\t");
        assertEquals(shown[1], text(income, R.id.json_text1));
        assertEquals(shown[0], text(income, R.id.json_text2));
        assertEquals(categories.size(), income.max);

        // A one-coin press is expected to move to another category, so the line is looked up again
        // from the new catID.
        click(income, R.id.one_point_btn);
        shown = categories.get(income.catID - 1).split("\t");
        assertEquals(shown[1], text(income, R.id.json_text1));
        assertEquals(shown[0], text(income, R.id.json_text2));
    }
}
