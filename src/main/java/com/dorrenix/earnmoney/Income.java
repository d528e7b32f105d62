/*
 * Lets a signed-in user earn coins by viewing interstitial and rewarded video ads. View counts and
 * the coin balance live in Firebase Realtime Database under the user's UID. onCreate reads a
 * server date cached in SharedPreferences and wires database listeners whose first snapshots start
 * loadCoinOneAd and loadRewardedVideoAd; the ad listeners then credit coins and write new counts
 * back. Interstitial clicks are counted per three-hour slot in SharedPreferences, and a second
 * click writes BLOCKED to the user's condition node, which the condition listener turns into
 * disabled buttons. A background ReadJSON task fills two text views from a web feed and replaces
 * the upper bound of the random feed category.
 */
package com.dorrenix.earnmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RewardedVideoAdListener lets the activity itself receive the rewarded-video
 * callbacks once it registers itself on mAd in onCreate.
 */
public class Income extends AppCompatActivity implements RewardedVideoAdListener {

    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Sentinel returned when a SharedPreferences key is absent; a ServerDate equal to it means no
     * date has been cached, and onCreate then leaves for WelcomeNewUser.
     */
    public static final String DEFAULT = "NO DATA";
    private TextView mJsonText1,mJsonText2;
    // Ui declear // Ui declear // Ui declear // Ui declear // Ui declear // Ui declear // Ui declear // Ui declear
    private TextView mWelcomeText,mRemainCoin1, mRemainCoin5,mCoinNoCost,mTotalCoinsText,mBlockText,mUserUID;
    private Button mFiveCoinBtn,mOneCointBtn;
    // Google FireBase // Google FireBase // Google FireBase // Google FireBase // Google FireBase // Google FireBase
    private DatabaseReference m1kCoinsBills,mTestTimeDatabase,mAdminMessageDatabase,mUserClickedDatabase,mCoinDatabase;
    private FirebaseAuth mAuth;
    private FirebaseUser fireuser;
    // Ad for Admob // Ad for Admob // Ad for Admob // Ad for Admob // Ad for Admob // Ad for Admob
    private RewardedVideoAd mAd;
    private AdView mAdView;
    AdView iAdView;
    private InterstitialAd iInerAd;
    AdRequest iAdRequest;
    // Normal variables are here ////////////////////////////////////////////////////////////////////////////////////////////
    private String  UserCondition = DEFAULT,namex = null,emailx=null,phonex=null,UID = null;
    /**
     * RemainCoinOne and RemainCoinFive start at 500, above the daily limits of 220 and 10. Until
     * the database listeners deliver the real counts, the load methods therefore take a limit
     * branch and request no ad. CoinNo mirrors the 08UserCoins node.
     */
    int VideoLoaded = 0,CoinNo = 0,RemainCoinOne = 500,RemainCoinFive = 500;
    /**
     * CheckOneCoinFound and CheckFiveCoinFound let only the first snapshot of each count node
     * start ad loading. CheckUserConditon becomes true only when the condition listener sees
     * Registerted or LastChance.
     */
    boolean CheckFiveCoinFound = false, CheckOneCoinFound = false,CheckUserConditon = false,CheckAdTimer = false,CheckAdUser = false;
    private Toast toast,toastFour;
    private CountDownTimer CountTimer;
    /**
     * After onCreate this holds a slot index from 0 to 7, not an hour.
     */
    int hourOfDay = 0;
    private Random randomNum;
    private String ServerDate = "NO DATA";
    /**
     * DontClickCount is the number of interstitial clicks in the current slot, persisted under the
     * key ServerDate+hourOfDay.
     */
    private String date = "0"; private int DontClickCount = 0;

    /**
     * catID is drawn as min + nextInt(max), so with min 1 and max 10 it ranges from 1 to 10.
     * ReadJSON replaces max with the feed's maxcount, so a maxcount of 25 gives 1 to 25. A
     * maxcount of 0 or less makes the next nextInt call throw IllegalArgumentException.
     */
    int catID = 1,max = 10,min = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        SharedPreferences sharedPrefs = this.getSharedPreferences("UserInformation", MODE_PRIVATE);
        // The server date must already have been stored under ServerDate by another screen; it
        // keys both the per-slot click count and the per-day database path.
        ServerDate = sharedPrefs.getString("ServerDate",DEFAULT);
        SimpleDateFormat sdtf = new SimpleDateFormat("HH", Locale.US);
        String CurrentHour = sdtf.format(new Date());
        Calendar calendar = Calendar.getInstance();
        // Integer division maps hours 0 to 23 onto slots 0 to 7. For example 14:00 gives 14 / 3 =
        // 4, so the prefs key becomes the date text followed by 4.
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Click counts are kept per three-hour slot of the day
        hourOfDay = hourOfDay / 3;
        // Random category for the JSON feed //
        randomNum = new Random();
        // With no cached date the activity finishes and returns before any view, listener or ad is
        // set up. NO_HISTORY keeps WelcomeNewUser off the back stack once the user leaves it.
        if (ServerDate.equals(DEFAULT) ) {
            finish();
            Intent Back = new Intent(Income.this,WelcomeNewUser.class);
            Back.setFlags(Back.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(Back);
            return;

        } else
        {
            // Restoring the slot's count means closing and reopening the activity does not reset
            // the click tally within the same three-hour slot.
            DontClickCount = sharedPrefs.getInt(ServerDate+hourOfDay,0);
        }
        // Network Testing Area // Network Testing Area // Network Testing Area // Network Testing Area // Network Testing Area
        ConnectivityManager connec= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection MissingPermission
        if((connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!= NetworkInfo.State.CONNECTED) && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED)
        {
            // Shown when neither mobile nor Wi-Fi reports CONNECTED. The dialog cannot be
            // cancelled, and its only button finishes and exits the process; onCreate keeps
            // running behind it.
            AlertDialog.Builder builder = new AlertDialog.Builder(Income.this);
            builder.setMessage("\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09c7\u09a8\u09cd\u099f \u09a8\u09be\u0987 \u09a4\u09be\u0987 \u098f\u09aa \u099f\u09bf \u0995\u09cd\u09b2\u09cb\u099c \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                    dialog.cancel();
                }
            });

            builder.create().show();

        }

        // Enable Auth State Listner on Popup that elements // Enable Auth State Listner on Popup that elements // Enable Auth State Listner on Popup that elements
        mAuth =FirebaseAuth.getInstance();
        // A signed-out user is sent to SignInGmail. The listener is only active between onStart
        // and onStop, where it is added and removed.
        mAuthListener = new FirebaseAuth.AuthStateListener()
        {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth)
            {
                // Enabling FireBase User //
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null )
                {
                    finish();
                    startActivity(new Intent(Income.this, SignInGmail.class));
                }
            }
        };

        // Both toast fields are only cancelled in onResume; showToast builds its own Toast each
        // time.
        toastFour = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
        //Toast
        toast = new Toast(getApplicationContext());

        // Text views
        mWelcomeText = findViewById(R.id.welcome_text);
        mBlockText = findViewById(R.id.block_text);
        mRemainCoin1 = findViewById(R.id.remain_coins_five);
        mRemainCoin5 = findViewById(R.id.remain_coins_one);
        mJsonText1 = findViewById(R.id.json_text1);
        mJsonText2 = findViewById(R.id.json_text2);
        mUserUID  = findViewById(R.id.user_uid);
        // Button State for Pushing
        mFiveCoinBtn = findViewById(R.id.five_point_btn);
        mOneCointBtn = findViewById(R.id.one_point_btn);

        // The five-coin button stays disabled until the rewarded video reports loaded in
        // onRewardedVideoAdLoaded.
        mFiveCoinBtn.setEnabled(false);

        //Navigation arrow in the title bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Column Google Method Of findin person
        fireuser = FirebaseAuth.getInstance().getCurrentUser();
        // Nobody signed in: the auth listener sends the user to SignInGmail
        if (fireuser == null)
        {
            // Every field assigned after this return stays null on this path, which is why
            // onPause, onResume and onDestroy check mAd before using it.
            return;
        }
        // Our Own Column
        namex = fireuser.getDisplayName();
        emailx = fireuser.getEmail();
        UID = fireuser.getUid();

        mUserUID.setText("User ID: " + UID);


        // First feed fetch with a category in 1..max; the Runnable runs on the UI thread, where
        // AsyncTask.execute has to be called.
        catID = min + randomNum.nextInt(max);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ReadJSON().execute("http://earnings-feed.example/hostal/money_makers_bd.php?cat="+catID);
            }
        });

        // Each tap fetches fresh feed text with a new random category, then either shows a ready
        // interstitial or requests one through loadCoinOneAd.
        mOneCointBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                catID = min + randomNum.nextInt(max);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ReadJSON().execute("http://earnings-feed.example/hostal/money_makers_bd.php?cat="+catID);
                    }
                });
                mOneCointBtn.setTextColor(Color.BLACK);
                loadCoinOneAd();
            }
        });


        // Admob MObile Adverttise
        MobileAds.initialize(getApplicationContext(),"ADMOB_APP_ID_PLACEHOLDER");

        // The rewarded video instance is bound to this activity, and its callbacks arrive in the
        // On... methods below.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        iInerAd = new InterstitialAd(this);

        // The test account gets the test ad unit
        if(emailx.equals("tester@mail.example"))
        {
            iInerAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");

        } else
        {
            iInerAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER");

        }



        // Message Details for user to know about admin Decision and Add Request owner
        mAdminMessageDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("ADMIN")
                .child("AdminIncomeNotice");

        // User Comes Data By All and saved by Our Own also all want to know about button pushing so try to go on shared
        mUserClickedDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser")
                .child("UserUsedList").child(UID).child(ServerDate);
        // Coin One Database
        mUserClickedDatabase.child("1ButtonPressed").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node is created with 0 plus a server timestamp. That write fires this
                // listener again, and the second snapshot exists and takes the first branch.
                if (dataSnapshot.exists())
                {
                    RemainCoinOne = dataSnapshot.getValue(int.class);
                    // The limit of 220 matches loadCoinOneAd; for example 40 views shows
                    // "Remaining 180".
                    int RemainText = (220 - RemainCoinOne);
                    mRemainCoin1.setText("View : " + RemainCoinOne + " & Remaining " + RemainText);
                    // Only the first snapshot starts interstitial loading; later updates,
                    // including the echo of each write from loadCoinOneAd, only refresh the text.
                    if (CheckOneCoinFound == false)
                    {

                        loadCoinOneAd();
                        CheckOneCoinFound = true;
                    }
                }
                else
                {
                    mUserClickedDatabase.child("1ButtonPressed").setValue(0);
                    mUserClickedDatabase.child("Date").setValue(ServerValue.TIMESTAMP);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Coin 5 Database
        mUserClickedDatabase.child("5ButtonPressed").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists())
                {
                    RemainCoinFive = dataSnapshot.getValue(int.class);
                    // The limit of 10 matches loadRewardedVideoAd; for example 7 completed videos
                    // shows "Remaining 3".
                    int RemainText = (10 - RemainCoinFive);
                    mRemainCoin5.setText("Points 3 Clicked : " + RemainCoinFive + " & Remaining " + RemainText + "    ");
                    if (CheckFiveCoinFound == false)
                    {
                        // If the condition listener has not yet set CheckUserConditon, this call
                        // only disables the button. The Registerted branch retries once
                        // CheckFiveCoinFound is true.
                        loadRewardedVideoAd();
                        CheckFiveCoinFound = true;
                    }
                }
                else
                {
                    mUserClickedDatabase.child("5ButtonPressed").setValue(0);
                    mUserClickedDatabase.child("Date").setValue(ServerValue.TIMESTAMP);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // View Your Total Coins
        mCoinDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("RegistertedUser").child(UID);
        // Total coins
        mCoinDatabase.child("08UserCoins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The balance read here is the base that every later credit adds to before writing
                // the whole value back.
                CoinNo = dataSnapshot.getValue(int.class);
                setTitle("Total Coins : " + CoinNo);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // U can know about your Temporary Condition some time it to "Registerted" to "LastChance" to "BLOCKED"
        mCoinDatabase.child("05UserCondtion").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // BLOCKED disables both buttons and stops ad loading. Registerted allows loading.
                // LastChance zeroes the slot's stored click count, re-enables the buttons and
                // rewrites the node as Registerted, which fires this listener again.
                UserCondition = dataSnapshot.getValue(String.class);
                if (UserCondition.equals("BLOCKED"))
                {
                    mBlockText.setText("\u0986\u09aa\u09a8\u09bf \u0995\u09be\u099c \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8 \u09a8\u09be\n\u0986\u09aa\u09a8\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u099f\u09bf \u09ac\u09cd\u09b2\u0995 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u09ab\u09c7\u09b8\u09ac\u09c1\u0995 \u0997\u09cd\u09b0\u09c1\u09aa\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8");
                    mBlockText.setTextColor(getResources().getColor(R.color.red));
                    mBlockText.setEnabled(true);
                    mFiveCoinBtn.setEnabled(false);
                    mOneCointBtn.setEnabled(false);
                    CheckUserConditon = false;

                } else if(UserCondition.equals("Registerted"))
                {
                    CheckUserConditon = true;
                    // This retry is needed when the five-coin count arrived before the condition,
                    // since that earlier load attempt was refused.
                    if (CheckFiveCoinFound) loadRewardedVideoAd();
                } else if(UserCondition.equals("LastChance"))
                {
                    SharedPreferences.Editor editor = getSharedPreferences("UserInformation", MODE_PRIVATE).edit();
                    // Only the persisted count is zeroed here; the in-memory DontClickCount keeps
                    // its value until onCreate runs again.
                    editor.putInt(ServerDate+hourOfDay,0);
                    editor.apply();
                    mBlockText.setText(" ");
                    mFiveCoinBtn.setEnabled(true);
                    mOneCointBtn.setEnabled(true);
                    CheckUserConditon = true;
                    mCoinDatabase.child("05UserCondtion").setValue("Registerted");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // A single read, so a notice changed in the database shows only on the next onCreate.
        mAdminMessageDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists())
                {
                    String notice = dataSnapshot.getValue(String.class);
                    mWelcomeText.setText(notice);
                }
                else
                {
                    showToast("Admin Message Not FOUND");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        /// Ad Listner is Here ----------/////////////////////////

        iInerAd.setAdListener(new AdListener(){

            // Each click raises the slot's count and persists it immediately. The first click
            // leaves the count at 1 with no block; the second makes it 2, which writes BLOCKED and
            // disables both buttons.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                DontClickCount = DontClickCount+1;

                SharedPreferences.Editor editor = getSharedPreferences("UserInformation", MODE_PRIVATE).edit();
                editor.putInt(ServerDate+hourOfDay,DontClickCount);
                editor.apply();


                if (DontClickCount > 1)
                {
                    // The condition listener also receives this BLOCKED value and repeats the UI
                    // changes made just below.
                    mCoinDatabase.child("05UserCondtion").setValue("BLOCKED");
                    CheckUserConditon = false;
                    mFiveCoinBtn.setEnabled(false);
                    mOneCointBtn.setEnabled(false);
                    mBlockText.setText("\u0986\u09aa\u09a8\u09bf \u0995\u09be\u099c \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8 \u09a8\u09be\n\u0986\u09aa\u09a8\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u099f\u09bf \u09ac\u09cd\u09b2\u0995 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u09ab\u09c7\u09b8\u09ac\u09c1\u0995 \u0997\u09cd\u09b0\u09c1\u09aa\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8");
                    mBlockText.setTextColor(getResources().getColor(R.color.red));
                }
                loadCoinOneAd();
            }

            @Override
            public void onAdLeftApplication() {
                // The click that left the app was counted in onAdClicked
                SharedPreferences.Editor editor = getSharedPreferences("UserInformation", MODE_PRIVATE).edit();
                // Persists the current count again; the increment itself happened in onAdClicked.
                editor.putInt(ServerDate+hourOfDay,DontClickCount);
                editor.apply();

                // A count of 1 means one more click in this slot leads to BLOCKED.
                if (DontClickCount == 1)
                {
                    showToast("LAST CHANCE for BLOCKED");
                }
                else if (DontClickCount > 1)
                {
                    mCoinDatabase.child("05UserCondtion").setValue("BLOCKED");
                }
                loadCoinOneAd();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The button is enabled here rather than right after loadAd, because loading
                // completes asynchronously.
                mOneCointBtn.setEnabled(true);
                mOneCointBtn.setTextColor(Color.BLUE);

            }

            @Override
            public void onAdOpened() {

                // Opening an ad does not change the count: a count above 1 writes BLOCKED again,
                // and counts of 0 or 1 only show a warning.
                if (DontClickCount > 1)
                {
                    mCoinDatabase.child("05UserCondtion").setValue("BLOCKED");
                    CheckUserConditon = false;
                    mFiveCoinBtn.setEnabled(false);
                    mOneCointBtn.setTextColor(Color.BLACK);
                    mBlockText.setText("\u0986\u09aa\u09a8\u09bf \u0995\u09be\u099c \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8 \u09a8\u09be\n\u0986\u09aa\u09a8\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u099f\u09bf \u09ac\u09cd\u09b2\u0995 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u09ab\u09c7\u09b8\u09ac\u09c1\u0995 \u0997\u09cd\u09b0\u09c1\u09aa\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8");
                    mBlockText.setTextColor(getResources().getColor(R.color.red));
                }
                else if (DontClickCount == 0)
                {
                    showToast("Dont Click");

                }
                else if (DontClickCount == 1)
                {
                    showToast("Dont Click");

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Every closed interstitial credits one coin. The whole balance is written from
                // the last value the 08UserCoins listener delivered, not incremented on the
                // server.
                CoinNo += 1;
                mCoinDatabase.child("08UserCoins").setValue(CoinNo);
                if (CheckAdUser == true)
                {
                    if (CheckAdTimer == true)
                    {
                        showToast("\u0986\u09aa\u09a8\u09bf \u09ac\u09cb\u09a8\u09be\u09b8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be");
                        CountTimer.cancel();
                        CheckAdTimer = false;
                    }
                    else if (CheckAdTimer == false)
                    {
                        CoinNo += 5;
                        mCoinDatabase.child("08UserCoins").setValue(CoinNo);
                        showToast(" \u09ac\u09cb\u09a8\u09be\u09b8 \u09aa\u09c7\u09df\u09c7\u099b\u09c7\u09a8 \u098f\u09ac\u0982 \u0986\u099c\u0995\u09c7 \u0986\u09b0 \u098f\u09a1\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09ac\u09c7\u09a8 \u09a8\u09be\u0964");
                    }

                    CheckAdUser = false;
                }
                // Closing re-enters loadCoinOneAd, which shows another interstitial at once if one
                // is already loaded, otherwise requests the next one.
                loadCoinOneAd();

            }
        });



    }
    // One Coin Ads Starter is Here -----------------------
    public void loadCoinOneAd() {

        // A ready interstitial is shown and the daily view count is raised and written. The
        // 1ButtonPressed listener then echoes the value back into RemainCoinOne.
        if (iInerAd.isLoaded())
        {
            iInerAd.show();

            // Count this view
            RemainCoinOne += 1;
            mUserClickedDatabase.child("1ButtonPressed").setValue(RemainCoinOne);

        }
        else
        {

            // Loading is allowed only for an allowed condition and at most 2 clicks. For example
            // RemainCoinOne 220 with RemainCoinFive 4 gives the orange message and no request,
            // while 220 with 10 gives the red one.
            if (CheckUserConditon == true && DontClickCount <= 2)
            {
                if (RemainCoinOne >= 220 && RemainCoinFive >= 10)
                {
                    mBlockText.setText("\u0986\u09aa\u09a8\u09bf \u0986\u099c\u0995\u09c7 \u0986\u09b0 \u09e7 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be");
                    mBlockText.setTextColor(getResources().getColor(R.color.red));
                } else if (RemainCoinOne >= 220)
                {
                    mBlockText.setText("\u0986\u09aa\u09a8\u09bf \u0986\u099c\u0995\u09c7 \u0986\u09b0 \u09e7 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be");
                    mBlockText.setTextColor(getResources().getColor(R.color.orange));
                } else
                {

                    // loadAd completes asynchronously, so the check right after it is usually
                    // false; the button is normally enabled by onAdLoaded.
                    iInerAd.loadAd(new AdRequest.Builder().build());
                    if (iInerAd.isLoaded())
                    {
                        mOneCointBtn.setEnabled(true);
                        mOneCointBtn.setTextColor(Color.BLUE);
                    }
                }


            } else
            {
                // Outside an allowed condition the five-coin button is disabled, while the
                // one-coin button keeps its current state.
                mFiveCoinBtn.setEnabled(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    // load mobile add is starts here -----------------------------
    private void loadRewardedVideoAd() {

        // Same gate as loadCoinOneAd, with the limits checked in the other order. For example
        // RemainCoinFive 10 with RemainCoinOne 100 gives the orange message, and both at their
        // limits gives the red one.
        if (CheckUserConditon == true && DontClickCount <= 2)
        {
            if (RemainCoinFive >= 10 && RemainCoinOne >= 220)
            {
                mBlockText.setText("\u0986\u09b0 \u09e9 \u098f\u09ac\u0982 \u09e7 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be \u0986\u099c\u0995\u09c7");
                mBlockText.setTextColor(getResources().getColor(R.color.red));
            } else if (RemainCoinFive >= 10)
            {
                mBlockText.setText("\u0986\u09b0 \u09e9 \u0995\u09df\u09c7\u09a8 \u09aa\u09be\u09ac\u09c7\u09a8 \u09a8\u09be \u0986\u099c\u0995\u09c7");
                mBlockText.setTextColor(getResources().getColor(R.color.orange));
            } else
            {

                // The request is asynchronous; VideoLoaded counts requests made, and
                // onRewardedVideoAdLoaded enables the button when one arrives.
                mAd.loadAd("REWARDED_AD_UNIT_ID_PLACEHOLDER", new AdRequest.Builder().build());
                VideoLoaded++;
                if (mAd.isLoaded())
                {
                    mFiveCoinBtn.setEnabled(true);
                }
            }
        } else
        {
            mFiveCoinBtn.setEnabled(false);
        }
    }

    /**
     * Shows a ready video; otherwise it asks loadRewardedVideoAd for one, subject to the same
     * limits.
     */
    public void startVideoAd(View view) {


        if (mAd.isLoaded())
        {
            mFiveCoinBtn.setEnabled(true);
            mAd.show();
        }
        else {


            loadRewardedVideoAd();
        }
    }

    /**
     * Coins are credited in onRewardedVideoCompleted instead, so this callback stays empty.
     */
    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mFiveCoinBtn.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Music is muted while the video is open and unmuted in onRewardedVideoAdClosed.
        muteSound();
        mFiveCoinBtn.setEnabled(false);
    }

    @Override
    public void onRewardedVideoStarted() {
        mFiveCoinBtn.setEnabled(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

        // Leaving the app for the ad disables the button and requests the next video.
        mFiveCoinBtn.setEnabled(false);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load is requested again at once; the gate in loadRewardedVideoAd stops further
        // requests once limits are reached or the condition is not allowed.
        mFiveCoinBtn.setEnabled(false);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        unmuteSound();
        mFiveCoinBtn.setEnabled(false);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // A completed video credits 3 coins and adds one to the daily video count; both values are
        // written whole, and the count listener echoes the count back.
        CoinNo += 3;
        mCoinDatabase.child("08UserCoins").setValue(CoinNo);
        //////////This block of code is working for video /////////////
        RemainCoinFive += 1;
        mUserClickedDatabase.child("5ButtonPressed").setValue(RemainCoinFive);
        loadRewardedVideoAd();

    }

    @Override
    protected void onPause() {
        // The rewarded ad is paused, resumed and destroyed together with the activity; the null
        // checks cover the early returns in onCreate.
        if (mAd != null) mAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAd != null) mAd.resume(this);
        // Hide pending toasts
        toast.cancel();
        toastFour.cancel();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAd != null) mAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity.
        finish();
        return true;
    }
    ////////////////////////////// SOUNDING ///////////
    private void unmuteSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Restores the music stream muted by muteSound.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void muteSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    /**
     * Reads the whole response body line by line, ending each line with a newline. On a malformed
     * URL or an I/O error it returns whatever was read so far, possibly an empty string, which
     * then fails JSON parsing in onPostExecute.
     */
    private static String readURL(String theUrl) {
        StringBuilder content = new StringBuilder();

        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                content.append(line + "\n");
            }
            bufferedReader.close();
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * The fetch runs off the main thread in doInBackground; onPostExecute applies the result on
     * the main thread, so the views and max can be touched there.
     */
    class ReadJSON extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params) {
            return readURL(params[0]);

        }

        @Override
        protected void onPostExecute(String content) {
            try {
                JSONObject respond = null;
                try {
                    respond = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Nothing usable came back, e.g. no connection
                if (respond == null) {
                    return;
                }

                // Expects an object whose "responce" array holds at least one object with BodyOne,
                // BodyTwo and maxcount; only the first element is used. A missing key throws
                // JSONException, caught below, which leaves the texts and max unchanged.
                JSONArray jsonArray = respond.getJSONArray("responce");
                JSONObject jsonObjectKey = jsonArray.getJSONObject(0);

                String stringKey1values = jsonObjectKey.getString("BodyOne");
                String stringKey2values = jsonObjectKey.getString("BodyTwo");
                String maxvalue = jsonObjectKey.getString("maxcount");

                // BodyOne goes to mJsonText2 and BodyTwo to mJsonText1.
                mJsonText2.setText(stringKey1values);
                mJsonText1.setText(stringKey2values);
                // The new bound applies from the next tap. A maxcount that is not an integer
                // throws NumberFormatException, which the JSONException handler does not catch.
                max = Integer.parseInt(maxvalue);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
