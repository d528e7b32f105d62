/*
 * Provides shared setup and helpers for the Robolectric tests of the app's screens. The first test
 * class in a run sets the JVM's http proxy properties to a local FeedServer, and each test
 * initializes Firebase again. The static helpers read and write the app's tree under
 * Dorrenix/KONIK/EarnMoney, sign in through GoogleSignIn and FirebaseAuth, start screens, and
 * press or inspect views. The helpers that can trigger callbacks (read, signIn, registered, start,
 * click) run the main looper until idle, so tests see the results synchronously.
 */
package com.dorrenix.earnmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import earningsfeed.FeedServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's database tree, sign-in through the stand-in, starting screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and created only once, so later test classes in the same JVM reuse the same server
     * and port.
     */
    static FeedServer feed;

    // Every http request (the feed, Picasso's photos) goes to the feed stand-in on this machine
    @BeforeClass
    public static void pointHttpAtFeedServer() throws Exception {
        if (feed == null) {
            feed = new FeedServer();
            // Standard JDK proxy properties: plain http connections made through the JDK's URL
            // classes go to this host and port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(feed.port()));
        }
    }

    // Each test is a new start of the app: empty database, nobody signed in
    @Before
    public void startFirebase() {
        FirebaseApp.initializeApp(context());
    }

    static DatabaseReference db(String path) {
        // The path is joined as one slash-separated string, which child() resolves into nested
        // nodes.
        return FirebaseDatabase.getInstance().getReference().child("Dorrenix/KONIK/EarnMoney/" + path);
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener hand back its value. The value stays
        // null if the node is absent.
        final Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Runs the queued callback, so value[0] is filled before returning.
        idle();
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String signIn(String email, String name) throws ApiException {
        // Derives the photo URL from the name, so each account gets a distinct URL.
        return signIn(email, name, "http://photos.example/" + name + ".png");
    }

    /** Signs the account in as SignInGmail does, with the account picker's answer; returns its uid. */
    static String signIn(String email, String name, String photoUrl) throws ApiException {
        // Follows the same conversion as onActivityResult in SignInGmail, from the picker's answer
        // to an account and then to its ID token.
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.pickerResult(email, name, photoUrl))
                .getResult(ApiException.class).getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        // Lets the sign-in complete, so getCurrentUser below is set.
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** A signed-in user registered by WelcomeNewUser, with the given coins; returns its uid. */
    static String registered(String email, String name, int coins) throws ApiException {
        String uid = signIn(email, name);
        // The welcome screen is started first; the balance is written after it and after idling,
        // so the given coins are the last value stored.
        start(WelcomeNewUser.class);
        db("AllUser/RegistertedUser/" + uid + "/08UserCoins").setValue(coins);
        idle();
        return uid;
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its onStart listeners
        // are attached.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void assertOpened(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent is compared as null, so the failure shows the expected name against
        // null instead of throwing.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
