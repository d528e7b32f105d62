/*
 * Registers a newly signed-in user. On creation it gathers device and account details, writes them
 * as one record under the user's UID in the Firebase Realtime Database, then shows a welcome text
 * and a button that leads on to ConvertCoin. An auth-state listener is attached in onStart and
 * detached in onStop, and it closes the screen for SignInGmail whenever no user is signed in. A
 * missing network only raises a blocking dialog whose button ends the process, and the rest of
 * onCreate runs regardless.
 */
package com.dorrenix.earnmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WelcomeNewUser extends AppCompatActivity {
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    private Button mWelcomeButton;
    private TextView mWelcomeText;
    private DatabaseReference mRegisterDatabase;


    private FirebaseUser fireuser;
    /**
     * The text defaults stand until onCreate overwrites them; if no TelephonyManager is returned,
     * IMEI keeps its default and is written with that value.
     */
    private String emailx, namex, phonex, PhoneDetails="NO DATA", date="NO DATA", IMEI="NO Data", UID ="NO DATA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_new_user);
        emailx = null;
        namex=null;
        phonex=null;
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {

            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // Sign-out sends the user to SignInGmail and closes this screen.
                if (user == null) {
                    // user auth state is changed - user is null
                    finish();
                    startActivity(new Intent(WelcomeNewUser.this, SignInGmail.class));
                }
            }
        };
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks mobile and wifi only; the dialog is shown without stopping onCreate, so the
        // database writes below still run while offline and are queued by the Firebase client.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED) && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeNewUser.this);
            builder.setMessage("ইন্টারেন্ট নাই তাই এপ টি ক্লোজ করতে হবে");
            // Back presses and outside taps cannot dismiss the dialog, so the only way out is the
            // button, which finishes the activity and ends the whole process.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            System.exit(0);
                            dialog.cancel();
                        }
                    });

            builder.create().show();

        }
        // Builds a string shaped like "(maker model) (release NAME)", where NAME is the name of
        // the Build.VERSION_CODES field at index SDK_INT in the array that getFields returns.
        PhoneDetails="("+Build.MANUFACTURER+ " "+Build.MODEL+") ("+Build.VERSION.RELEASE+" "+Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName()+")";
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager!=null){
            IMEI=tManager.getDeviceId();
        }
        // Null or very short IDs become a fixed marker: "12" is replaced, "123" is kept, and the
        // default "NO Data", at seven characters, is also kept.
        if (IMEI==null||2>=IMEI.length()){
            IMEI="noDeviceIMEI";
        }
        fireuser = FirebaseAuth.getInstance().getCurrentUser();
        // Nobody signed in: nothing is written, and the auth listener sends the user to SignInGmail.
        if (fireuser == null) {
            return;
        }
        namex=fireuser.getDisplayName();
        emailx=fireuser.getEmail();
        UID=fireuser.getUid();

        // The pattern gives the hour without a leading zero, the minutes and the AM/PM marker,
        // then the day, short month and two-digit year in parentheses, then the short weekday
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mma(dMMMyy)EEE");
        Calendar c = Calendar.getInstance();
        date=sdf.format(c.getTime());

        mWelcomeButton = findViewById(R.id.welcome_btn2);
        mWelcomeText = findViewById(R.id.welcome_text2);
        // The path ends at the user's UID, so registering the same account again overwrites the
        // same record instead of adding a new one.
        mRegisterDatabase = FirebaseDatabase
                .getInstance()
                .getReference()
                .child("Dorrenix")
                .child("KONIK")
                .child("EarnMoney")
                .child("AllUser")
                .child("RegistertedUser")
                .child(UID);
        showToast("NEW MEMBER");

        // Each setValue is a separate write, so coins and money are set to zero every time this
        // screen runs for an account. The two-digit key prefixes make the fields sort in this
        // order.
        mRegisterDatabase.child("01UserName") .setValue(namex);
        mRegisterDatabase.child("02IMEI") .setValue(IMEI);
        mRegisterDatabase.child("03AppVersion") .setValue("1.0");
        mRegisterDatabase.child("04RegistrationDate") .setValue(date);
        mRegisterDatabase.child("05UserCondtion") .setValue("Registerted");
        mRegisterDatabase.child("06PhoneDetails") .setValue(PhoneDetails);
        mRegisterDatabase.child("07LoginAuthType") .setValue("GOOGLE");
        mRegisterDatabase.child("08UserCoins") .setValue(0);
        mRegisterDatabase.child("09UserMoney") .setValue(0);
        mRegisterDatabase.child("10UserEmail") .setValue(emailx);

        // The welcome views are changed only after the writes are issued, so after the early
        // return for a missing user they keep the visibility their layout gives them.
        mWelcomeButton.setVisibility(View.VISIBLE);
        mWelcomeText.setVisibility(View.VISIBLE);
        mWelcomeText.setText("Welcome New User\n\n কিভাবে কাজ করতে হয় জানতে সাজেশন এবং টিউটরিয়াল অপশনে যান");
        mWelcomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(WelcomeNewUser.this, ConvertCoin.class);
                // NO_HISTORY keeps ConvertCoin off the back stack once the user leaves it, and
                // this screen is already finished, so pressing back never returns here.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);

            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Added at each start and removed at each stop, so a screen that is gone no longer reacts.
        mAuth.addAuthStateListener(mAuthListener);
    }
    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }
    /**
     * Shows the message briefly, using this activity as the context; onCreate calls it once before
     * writing the record.
     */
    public void showToast(String message){
        Toast.makeText(WelcomeNewUser.this,message,Toast.LENGTH_SHORT).show();
    }
}
