/*
 * Walks the app as a user would, asserting nothing and printing what each screen shows. Before the
 * walk, a local FeedServer becomes the JVM's HTTP proxy and AsyncTask work is made to run inline.
 * The walk then launches with nobody signed in, answers the sign-in picker, relaunches signed in
 * and opens Income. show builds each screen and print walks its views.
 */
package com.dorrenix.earnmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import earningsfeed.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the launcher activity first, then each screen that it
 * opens, printing each screen's texts. A sample Google account signs in on the way. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FeedServer feed = new FeedServer();
        // Plain-http connections made anywhere in this JVM now go through the feed server,
        // whatever host their URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.port()));
        // Each AsyncTask's background work now runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity home = show(launch);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The short class name of an activity in the app's package starts with a dot, as in
            // .X, which substring(1) drops.
            System.out.println("\n-- Nobody is signed in: HOME opened " + next.getComponent().getShortClassName().substring(1));
            Activity signIn = show(next);

            System.out.println("\n-- Signing in as demo@mail.example (the account picker's answer)");
            signIn.findViewById(R.id.sign_in_btn).performClick();
            // The sign-in tap started an activity for a result. The test answers it with RESULT_OK
            // and the data GoogleSignIn.pickerResult builds, then idles so the result is handled.
            shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    GoogleSignIn.pickerResult("demo@mail.example", "Demo User", "http://photos.example/demo.png"));
            shadowOf(signIn.getMainLooper()).idle();
            show(shadowOf(signIn).getNextStartedActivity());

            System.out.println("\n-- Starting the app again, signed in, and pressing Income");
            home = show(launch);
            System.out.println("  drawer header:");
            // Printing from the decor view stops at any view that isn't VISIBLE, such as a closed
            // drawer, so the header is printed starting from itself.
            print(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0));
            home.findViewById(R.id.Income_btn).performClick();
            show(shadowOf(home).getNextStartedActivity());
        } finally {
            feed.stop();
        }
    }

    /**
     * Resolves the activity class by name and runs it through setup. It then idles the main looper
     * so that posted work shows before the texts are printed.
     */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("\n== " + screen.getSimpleName() + " (title: " + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Depth-first: a view that isn't VISIBLE hides its whole subtree. Only non-empty texts print,
     * and a Button, itself a TextView, labelled OK prints as [OK].
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
