/*
 * Drives the HOME and SignInGmail screens through Robolectric, along with how other screens react
 * to sign-out. It checks the database writes, dialogs, toasts and screens they start. Each test
 * starts from a freshly initialized Firebase, signs in through signIn or registered where needed,
 * and seeds ADMIN and user nodes with db(...).setValue. It then starts screens and asserts on
 * their views, read results and the next started intent. Network state is changed through the
 * ConnectivityManager shadow to cover the offline dialog and the wifi-only device.
 */
package com.dorrenix.earnmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, its drawer, and sign-in. */
public class HomeTest extends AppTestBase {

    @Test
    public void signedInHomeShowsAccountRecordsVisitAndOpensIncome() throws Exception {
        String uid = signIn("rahim@mail.example", "Rahim");
        // Seeded before HOME starts, so the first read already sees both notices. A notice of "NO"
        // is expected to show as empty text.
        db("ADMIN/HomeNoticeOne").setValue("Eid bonus today");
        db("ADMIN/HomeNoticeTwo").setValue("NO");
        HOME home = start(HOME.class);

        assertEquals("Rahim", text(home, R.id.user_name));
        assertEquals("ID rahim@mail.example", text(home, R.id.user_email));
        // Opening HOME is expected to record the visit as a number, store the app version as "1"
        // and save a server date in the UserInformation preferences.
        assertTrue(read("AllUser/UserLastActivity/" + uid) instanceof Long);
        assertEquals("1", read("AllUser/RegistertedUser/" + uid + "/03AppVersion"));
        String serverDate = context().getSharedPreferences("UserInformation", 0).getString("ServerDate", null);
        assertNotNull(serverDate);
        assertEquals("Eid bonus today", text(home, R.id.home_notice_one));
        assertEquals("", text(home, R.id.home_notice_two));
        // No dialog is expected while the device is online and the server version is not newer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(home, R.id.fab);
        assertEquals("Replace with your own action", ShadowToast.getTextOfLatestToast());
        click(home, R.id.Income_btn);
        assertOpened(home, Income.class);
    }

    @Test
    public void signedOutHomeOpensSignIn() {
        HOME home = start(HOME.class);
        assertOpened(home, SignInGmail.class);
        // Besides opening sign-in, the signed-out HOME is expected to disable its Income button.
        assertFalse(home.findViewById(R.id.Income_btn).isEnabled());
    }

    @Test
    public void offlineHomeAsksToClose() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is marked disconnected; the dialog text is compared as a
        // literal.
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        start(HOME.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09c7\u09a8\u09cd\u099f \u09a8\u09be\u0987 \u09a4\u09be\u0987 \u098f\u09aa \u099f\u09bf \u0995\u09cd\u09b2\u09cb\u099c \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void wifiOnlyDeviceOpensEachScreenWithoutTheCloseDialog() throws Exception {
        registered("rahim@mail.example", "Rahim", 0);
        // ServerDate is stored so Income does not send the user to WelcomeNewUser for lack of it.
        context().getSharedPreferences("UserInformation", 0).edit().putString("ServerDate", "20261112").commit();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        // Removes the mobile network entirely, leaving only wifi. None of the five screens may
        // show the close dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        for (Class<? extends Activity> screen : Arrays.asList(HOME.class, WelcomeNewUser.class, Income.class,
                Payment_History_User.class, PaymentRequestForAdmin.class)) {
            start(screen);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void accountWithoutPhotoSeesHome() throws Exception {
        signIn("rahim@mail.example", "Rahim", null);
        assertEquals("Rahim", text(start(HOME.class), R.id.user_name));
    }

    @Test
    public void newerServerVersionAsksForUpdateAndSameVersionDoesNot() throws Exception {
        signIn("rahim@mail.example", "Rahim");
        // The same version as the "1" that HOME writes gives no dialog. Raising it to "2" while
        // HOME is open must show one, so HOME is expected to keep listening.
        db("ADMIN/AppVersion").setValue("1");
        start(HOME.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        db("ADMIN/AppVersion").setValue("2");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u09a8\u09a4\u09c1\u09a8 \u09ad\u09be\u09b0\u09cd\u09b7\u09a8  \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void drawerOpensEachScreenAndCloses() throws Exception {
        signIn("owner@example.com", "Owner");
        HOME home = start(HOME.class);
        // getNextStartedActivity removes each intent as it returns it, so each row's result is
        // checked on its own.
        assertEquals(Income.class.getName(), tapDrawer(home, "Income").getComponent().getClassName());
        assertEquals(ConvertCoin.class.getName(), tapDrawer(home, "Convert").getComponent().getClassName());
        assertEquals(Payment_History_User.class.getName(), tapDrawer(home, "History").getComponent().getClassName());
        assertEquals(RefferalBonus.class.getName(), tapDrawer(home, "Refer").getComponent().getClassName());
        assertEquals(SignInGmail.class.getName(), tapDrawer(home, "Account").getComponent().getClassName());
        // About opens the admin request screen for this account; aboutOpensNothingForOtherUsers
        // expects nothing for others.
        assertEquals(PaymentRequestForAdmin.class.getName(), tapDrawer(home, "About").getComponent().getClassName());
        Intent facebook = tapDrawer(home, "Facebook");
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getData().toString().startsWith("http://www.facebook.com/groups/"));
        // Help is expected to start nothing, but the drawer must still close.
        assertNull(tapDrawer(home, "Help"));
    }

    @Test
    public void aboutOpensNothingForOtherUsers() throws Exception {
        signIn("rahim@mail.example", "Rahim");
        assertNull(tapDrawer(start(HOME.class), "About"));
    }

    /** Opens the drawer, taps the row, checks that the drawer closed; returns what the row started. */
    private static Intent tapDrawer(HOME home, String row) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        ViewGroup nav = (ViewGroup) home.findViewById(R.id.nav_view);
        // Only direct children of the nav view are matched by their text. If none matches, nothing
        // is clicked and null comes back.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (nav.getChildAt(i) instanceof TextView && row.equals(((TextView) nav.getChildAt(i)).getText().toString())) {
                nav.getChildAt(i).performClick();
            }
        }
        // Checked before returning, so a row that starts nothing must still close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void signInSendsNewUserToRegistrationAndKnownUserHome() {
        // The first sign-in finds no stored name and goes to WelcomeNewUser. Starting that screen
        // registers the account, so after sign-out the same account is routed to HOME.
        assertEquals(WelcomeNewUser.class.getName(), signInThroughScreen("karim@mail.example").getComponent().getClassName());
        start(WelcomeNewUser.class);
        FirebaseAuth.getInstance().signOut();
        assertEquals(HOME.class.getName(), signInThroughScreen("karim@mail.example").getComponent().getClassName());
    }

    private static Intent signInThroughScreen(String email) {
        SignInGmail screen = start(SignInGmail.class);
        click(screen, R.id.sign_in_btn);
        // The picker intent is fed back through receiveResult with its own request code, reaching
        // SignInGmail.onActivityResult.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, GoogleSignIn.pickerResult(email, "Karim", "http://photos.example/k.png"));
        idle();
        // Finishing shows that openNextScreen's database read has run.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void cancelledSignInSignsNobodyIn() {
        SignInGmail screen = start(SignInGmail.class);
        click(screen, R.id.sign_in_btn);
        // A cancel with no data makes getResult throw. resultCode then picks the cancel toast, and
        // the screen stays open.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Sign in cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void accountScreenSignsOutAndHomeAsksForSignInAgain() throws Exception {
        signIn("rahim@mail.example", "Rahim");
        HOME home = start(HOME.class);
        // HOME stays alive under SignInGmail, so its own auth listener must react to the sign-out.
        SignInGmail screen = start(SignInGmail.class);
        assertEquals("Signed in as rahim@mail.example", text(screen, R.id.sign_in_status));
        assertFalse(visible(screen, R.id.sign_in_btn));

        click(screen, R.id.sign_out_btn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(visible(screen, R.id.sign_in_btn));
        assertOpened(home, SignInGmail.class);
    }

    @Test
    public void signOutAfterRegistrationSendsWelcomeScreenToSignIn() throws Exception {
        signIn("karim@mail.example", "Karim");
        WelcomeNewUser welcome = start(WelcomeNewUser.class);
        click(welcome, R.id.welcome_btn2);
        assertOpened(welcome, ConvertCoin.class);

        click(start(SignInGmail.class), R.id.sign_out_btn);
        assertOpened(welcome, SignInGmail.class);
        // Only one SignInGmail start is expected from the welcome screen, not a second.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void signedOutScreensSendToSignInAndWriteNothing() {
        // ServerDate is stored so Income is not sent to WelcomeNewUser for lack of it, leaving the
        // signed-out check to choose the screen.
        context().getSharedPreferences("UserInformation", 0).edit().putString("ServerDate", "20261112").commit();
        for (Class<? extends Activity> screen : Arrays.asList(Income.class, Payment_History_User.class, WelcomeNewUser.class, ConvertCoin.class)) {
            assertOpened(start(screen), SignInGmail.class);
        }
        // Nothing at all may appear under AllUser when every screen opens signed out.
        assertNull(read("AllUser"));
    }

    @Test
    public void aRestartedScreenReactsToSignOutOnce() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(HOME.class, WelcomeNewUser.class)) {
            // Each screen is tried from a freshly initialized Firebase, because one test covers
            // two screens.
            startFirebase();
            signIn("rahim@mail.example", "Rahim");
            // stop().start() removes and adds the auth listener again. A second listener left
            // attached would show up as a second SignInGmail intent below.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup().stop().start();
            idle();
            FirebaseAuth.getInstance().signOut();
            idle();
            assertOpened(controller.get(), SignInGmail.class);
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
