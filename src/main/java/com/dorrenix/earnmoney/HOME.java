/*
 * Runs the main screen once a user is signed in. onCreate builds the drawer and buttons, checks
 * for a network and prepares an auth listener; onStart registers that listener and onStop removes
 * it. When the listener sees a user, it fills the drawer header and writes the user's
 * last-activity timestamp and app version to the database. It also watches that timestamp and
 * saves a date key to shared preferences. A persistent listener on the ADMIN node forces an update
 * dialog when the server version is higher, and two notices are read once. Drawer items route to
 * the other screens.
 */
package com.dorrenix.earnmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class HOME extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate so the header views (name, email, photo) can be found; the drawer's item
     * listener is attached through a separate local lookup of the same view.
     */
    NavigationView navigationView = null;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    private FirebaseUser fireuser;
    /**
     * UID stays "SAMPLE" and MobileAppVersion stays "NO DATA" until they are replaced. onCreate
     * sets MobileAppVersion from R.string.AppVersion before onStart registers the auth listener,
     * so the version the listener writes is the resource value.
     */
    private String namex = null, emailx = null, PhotoURL = null, phonex = null, UID = "SAMPLE", MobileAppVersion = "NO DATA";
    private TextView nameText, emailText, mNotice1, mNotice2;
    private ImageView profileImage;
    private AdView mAdView;
    private Button mButton;
    private DatabaseReference mUserLastActivityDatabase;
    private DatabaseReference mNoticeDatabase;
    /**
     * Kept so onStop can detach the timestamp listener; it stays null until the auth listener has
     * seen a signed-in user.
     */
    private ValueEventListener mLastActivityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.nav_view);
        View navHeaderView = navigationView.getHeaderView(0);
        nameText = navHeaderView.findViewById(R.id.user_name);
        emailText = navHeaderView.findViewById(R.id.user_email);
        profileImage = navHeaderView.findViewById(R.id.profile_image);
        mButton = findViewById(R.id.Income_btn);
        mNotice1 = findViewById(R.id.home_notice_one);
        mNotice2 = findViewById(R.id.home_notice_two);
        ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Passes if either the mobile or the wifi network is CONNECTED; the mobile entry is
        // null-checked because a device without a mobile radio has none.
        if ( (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
            //we are connected to a network
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09c7\u09a8\u09cd\u099f \u09a8\u09be\u0987 \u09a4\u09be\u0987 \u098f\u09aa \u099f\u09bf \u0995\u09cd\u09b2\u09cb\u099c \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7");
            // The dialog cannot be dismissed by back or an outside tap, so the only way out is the
            // button, which finishes the activity and ends the process.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            HOME.this.finish();
                            System.exit(0);
                            dialog.cancel();

                        }
                    });
            builder.create().show();
        }

        mAuth = FirebaseAuth.getInstance();
        // Called when the listener is registered in onStart and again on each sign-in or sign-out.
        // With no user it opens SignInGmail; otherwise it fills the header and starts the database
        // work.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                fireuser = FirebaseAuth.getInstance().getCurrentUser();
                if (fireuser == null) {

                    startActivity(new Intent(HOME.this, SignInGmail.class));
                } else {
                    namex = fireuser.getDisplayName();
                    emailx = fireuser.getEmail();
                    UID = fireuser.getUid();
                    // getPhotoUrl() can be null for an account without a photo, so null is passed
                    // on instead of calling toString on it.
                    PhotoURL = fireuser.getPhotoUrl() == null ? null : fireuser.getPhotoUrl().toString();
                    Picasso.with(getApplicationContext()).load(PhotoURL).into(profileImage);
                    nameText.setText(namex);
                    emailText.setText("ID " + emailx);
                    mUserLastActivityDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser");
                    // ServerValue.TIMESTAMP is replaced by the server with its own epoch
                    // milliseconds, so the stored time does not depend on the device clock.
                    mUserLastActivityDatabase.child("UserLastActivity").child(UID).setValue(ServerValue.TIMESTAMP);
                    // The income button is turned on here, only after a user is known.
                    mButton.setEnabled(true);
                    mUserLastActivityDatabase.child("RegistertedUser").child(UID).child("03AppVersion").setValue(MobileAppVersion);
                    // Fires once with the current value and again on every change. Its handle is
                    // kept so onStop can remove it.
                    mLastActivityListener = mUserLastActivityDatabase.child("UserLastActivity").child(UID).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                long ServerDATE = dataSnapshot.getValue(long.class);
                                Calendar mCalendar = Calendar.getInstance();
                                mCalendar.setTimeInMillis(ServerDATE);
                                int year = mCalendar.get(Calendar.YEAR);
                                // Calendar.MONTH is zero-based and the Calendar uses the device's
                                // default time zone.
                                int month = mCalendar.get(Calendar.MONTH);
                                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                                // This packs the date into one number. For example, month index 2
                                // (the third month) and day 5 give year*10000 + 205. Because the
                                // month is zero-based, the middle two digits run from 00 to 11.
                                String SDayofYear = Integer.toString(year * 10000 + month * 100 + day);
                                SharedPreferences sp = getSharedPreferences("UserInformation", HOME.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("ServerDate", SDayofYear);
                                // apply() writes in the background; the key is overwritten each
                                // time the timestamp changes.
                                ed.apply();


                            } else {
                                // If the node is missing, the timestamp is written again, which
                                // fires this listener once more with a value.
                                mUserLastActivityDatabase.child("UserLastActivity").child(UID).setValue(ServerValue.TIMESTAMP);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }
            }
        };

        MobileAppVersion = getResources().getString(R.string.AppVersion);
        // Subscribes this install to the "ComeAgain" messaging topic so that topic messages reach
        // it.
        FirebaseMessaging.getInstance().subscribeToTopic("ComeAgain");
        mNoticeDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("ADMIN");

        // A persistent listener, so a version bump on the server shows the dialog while this
        // screen is open.
        mNoticeDatabase.child("AppVersion").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String NewAPPVER = dataSnapshot.getValue(String.class);
                    // Both values must be integer strings. For example, server "12" against
                    // resource "11" shows the dialog; an equal or lower server value does nothing.
                    int ServersideAppVersion = Integer.parseInt(NewAPPVER), OLDAPPVER = Integer.parseInt(MobileAppVersion);
                    if (ServersideAppVersion > OLDAPPVER) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HOME.this);
                        builder.setMessage("\u09a8\u09a4\u09c1\u09a8 \u09ad\u09be\u09b0\u09cd\u09b7\u09a8  \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8");
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "\u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6\u0964",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens the app's store listing, then finishes the
                                        // activity and ends the process so the old version stops
                                        // running.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorrenix.earnmoney")));
                                        HOME.this.finish();
                                        System.exit(0);
                                        dialog.cancel();

                                    }
                                });
                        builder.create().show();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HOME.this, Income.class));
            }
        });
        // Read once. The value "NO" leaves the layout's own notice text in place; any other string
        // replaces it.
        mNoticeDatabase.child("HomeNoticeOne").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String NOTICE = dataSnapshot.getValue(String.class);
                    if (!NOTICE.equals("NO")) {
                        mNotice1.setText(NOTICE);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        mNoticeDatabase.child("HomeNoticeTwo").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String NOTICE = dataSnapshot.getValue(String.class);
                    if (!NOTICE.equals("NO")) {
                        mNotice2.setText(NOTICE);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar, and syncState draws it to match whether
        // the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so auth callbacks arrive only while the screen is visible.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
        if (mLastActivityListener != null) {
            // The listener is removed from the same path it was added to, using the UID that the
            // auth callback set.
            mUserLastActivityDatabase.child("UserLastActivity").child(UID).removeEventListener(mLastActivityListener);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_income) {
            startActivity(new Intent(HOME.this, Income.class));
        } else if (id == R.id.nav_convert) {
            startActivity(new Intent(HOME.this, ConvertCoin.class));
        } else if (id == R.id.nav_facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/groups/000000000000000/")));
        } else if (id == R.id.nav_help) {

        } else if (id == R.id.nav_acccount) {
            startActivity(new Intent(HOME.this, SignInGmail.class));

        } else if (id == R.id.nav_history) {
            startActivity(new Intent(HOME.this, Payment_History_User.class));

        } else if (id == R.id.nav_about) {
            // The admin list opens only when the signed-in email equals one fixed address; for
            // anyone else this item does nothing.
            if ("owner@example.com".equals(emailx))
                startActivity(new Intent(HOME.this, PaymentRequestForAdmin.class));
        } else if (id == R.id.nav_refer) {
            startActivity(new Intent(HOME.this, RefferalBonus.class));
        }
        // The drawer closes after every item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showToast(String msg) {
    }
}
