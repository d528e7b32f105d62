/*
 * Shows the signed-in user's payment requests from Firebase Realtime Database as text, and lets
 * the user wipe them. onCreate checks connectivity, reads the current user and builds two
 * references under Dorrenix/KONIK/EarnMoney/AllUser. It wires the clear button and attaches a
 * child listener to Payment_History_User/<uid>. Each entry that arrives goes to
 * append_payment_history, which formats six fields into the history TextView. The auth listener is
 * registered only between onStart and onStop and sends a signed-out user to SignInGmail.
 */
package com.dorrenix.earnmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Iterator;

public class Payment_History_User extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private String user_name, temp_key;
    private String namex = null;
    private String emailx = null;
    private String phonex = null;
    private String UID = null;
    private String room_name;
    private String CheckUser = "SAME", CheckSection = "NO DATA";
    private String SendStatus, RequestedDate, RequestedTime, PaymentType;
    long AmountOfMoney, BikashPhoneNo;

    private Button btn_clear_history;
    private EditText input_msg;
    private TextView history_text;
    private TextView mNoInternetText;
    private ScrollView scrollview;
    private FirebaseUser fireuser;

    private DatabaseReference root ,ClearHistoryDatabase ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__history__user);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);




        //InternetAvailableConditionCheck
        final ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Being connected on either mobile or Wi-Fi leaves nothing to do. Otherwise the blocking
        // dialog below is shown, and setup still continues behind it.
        if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(Payment_History_User.this);
            builder.setMessage("ইন্টারেন্ট নাই তাই এপ টি ক্লোজ করতে হবে");
            // Not cancelable, so back or an outside tap cannot dismiss it and the button is the
            // only way out.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Payment_History_User.this.finish();
                            // System.exit(0) ends the whole app process, not just this screen that
                            // finish() closes.
                            System.exit(0);
                            dialog.cancel();
                        }
                    });
            builder.create().show();

        }

        user_name = "Unregistered";
        // mAuth and mAuthListener are assigned before the early return below because onStart still
        // runs and registers the listener even when onCreate stops early.
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(Payment_History_User.this, SignInGmail.class);                                                             //যদি লগইন আইডি না পায় তাহলে লগইন এ চলে যাবে
                    startActivity(loginIntent);
                }
            }
        };

       fireuser = FirebaseAuth.getInstance().getCurrentUser();
        // Nobody signed in: the auth listener sends the user to SignInGmail
        if (fireuser == null) {
            return;
        }
        namex = fireuser.getDisplayName();
        emailx = fireuser.getEmail();
        UID = fireuser.getUid();


        mNoInternetText = findViewById(R.id.no_internet_text);
        btn_clear_history = findViewById(R.id.btn_send);
        history_text = findViewById(R.id.signinpage_btn);
        room_name = "Android";

        setTitle("Payment History");

        scrollview = findViewById(R.id.scrollView);
        // scroll View is the name of the ScrollView
        //This methos helps to goto bottom of scroll view
        //at the time of activity initilization.
        scrollview.fullScroll(ScrollView.FOCUS_DOWN);
        // The posted call runs after layout, when the content height is known; the immediate call
        // above can act before anything has been measured.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });



        // ClearHistoryDatabase is the AllUser parent, and root is this user's own history node
        // under it, so the clear button and the listener address the same node for a given UID.
        ClearHistoryDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser");
        root = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("Payment_History_User").child(UID);

        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writing a single string replaces the whole node, so every request entry under
                // this UID is deleted in one write. Text already appended to the view stays on
                // screen.
                ClearHistoryDatabase.child("Payment_History_User").child(UID).setValue("CLEAR HISTORY");

            }
        });

        // On attach, onChildAdded fires once for each existing entry and then again for each new
        // one. Every entry is one payment request, so the "DATA LOADED" toast appears once per
        // entry.
        root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                if(dataSnapshot.exists()){
                    append_payment_history(dataSnapshot);
                    showToast("DATA LOADED");
                    mNoInternetText.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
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

    /**
     * getChildren yields children sorted by key. The six reads assume they come as date, time,
     * status, amount, phone number and payment type. Amount and phone number are stored as whole
     * numbers, which the database returns as Long. Example: an entry with amount 500 and status
     * Pending prints a block containing "Amount of Money : 500" and "Send Status :  Pending".
     */
    private void append_payment_history(DataSnapshot dataSnapshot) {
        // The admin's Paid button leaves a lone 03SendStatus where the user has cleared the history
        if (dataSnapshot.getChildrenCount() < 6) {
            return;
        }

        // The iterator is raw, so each next() result is cast to DataSnapshot.
        Iterator i = dataSnapshot.getChildren().iterator();



        // Each pass consumes exactly six children, so an entry with six children produces one
        // block.
        while (i.hasNext()){

            RequestedDate = (String) ((DataSnapshot)i.next()).getValue();
            RequestedTime = (String) ((DataSnapshot)i.next()).getValue();
            SendStatus = (String) ((DataSnapshot)i.next()).getValue();
            AmountOfMoney = (Long) ((DataSnapshot)i.next()).getValue();
            BikashPhoneNo = (Long) ((DataSnapshot)i.next()).getValue();
            PaymentType = (String) ((DataSnapshot)i.next()).getValue();


            // Entries are appended, so they pile up in arrival order and nothing here removes
            // earlier ones.
            history_text.append("\n");
            history_text.append("    "+RequestedDate+" : "+"\n          Amount of Money : "+AmountOfMoney+"\n          Send Status :  "+SendStatus+
                    "\n          PaymentType :  "+PaymentType+"\n          Requested Time : "+RequestedTime+
                    "\n          Bikash Phone NO : "+BikashPhoneNo+"\n\n");



        }


    }


    public void showToast(String message) {
        Toast.makeText(Payment_History_User.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
