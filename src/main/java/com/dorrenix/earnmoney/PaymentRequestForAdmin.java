/*
 * Shows the admin list of payment requests. After the same network check as the home screen, it
 * sets up an auth listener that sends a signed-out user to SignInGmail. The listener is added in
 * onStart and removed in onStop. A child listener on Payment_Request_Admin delivers each request,
 * existing ones first and then new ones. append_payment_request turns each request into a
 * PaymentRequestModel and shows the growing list through PaymentRequCustomAdapter. Changes,
 * removals and moves are ignored, so the list only grows while the screen is open.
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
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class PaymentRequestForAdmin extends AppCompatActivity {
    public ListView mListView;
    public ArrayList<PaymentRequestModel> mArrayPaymentList;
    /**
     * Scratch fields reused for each request as it is parsed.
     */
    private String aUserName, aUserUID, aRequestedDate, aPaymentType, aTempKey;
    long aAmountOfMoney, aBikashPhoneNo;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseUser fireuser;
    private DatabaseReference root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request_for_admin);
        mListView = findViewById(R.id.listview_adapter);
        mArrayPaymentList = new ArrayList<>();
        // Shows the up arrow; onSupportNavigateUp handles it by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if ((connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            //we are connected to a network
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09c7\u09a8\u09cd\u099f \u09a8\u09be\u0987 \u09a4\u09be\u0987 \u098f\u09aa \u099f\u09bf \u0995\u09cd\u09b2\u09cb\u099c \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            PaymentRequestForAdmin.this.finish();
                            System.exit(0);
                            dialog.cancel();

                        }
                    });
            builder.create().show();
        }
        mAuth = FirebaseAuth.getInstance();
        // Only redirects on sign-out; the list does not depend on which user is signed in.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {

                    startActivity(new Intent(PaymentRequestForAdmin.this, SignInGmail.class));
                }
            }
        };
        root = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("Payment_Request_Admin");
        // onChildAdded runs once for each request already stored when the listener is attached,
        // then once for each request added later.
        root.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.exists()) {
                    append_payment_request(dataSnapshot);
                    showToast("DATA LOADED");
                } else {
                    showToast("NO DATABASE Reference FOUND");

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

    private void append_payment_request(DataSnapshot dataSnapshot) {
        // The request's children are read by position, in the database's key order. The stored
        // keys must sort as name, UID, amount, date, phone number, temp key and payment type, in
        // groups of seven. Amount and phone must be stored as numbers, read as Long; the rest must
        // be strings.
        Iterator i = dataSnapshot.getChildren().iterator();
        while (i.hasNext()) {
            aUserName = (String) ((DataSnapshot) i.next()).getValue();
            Log.d("Test1  ", aUserName);
            aUserUID = (String) ((DataSnapshot) i.next()).getValue();
            aAmountOfMoney = (Long) ((DataSnapshot) i.next()).getValue();
            aRequestedDate = (String) ((DataSnapshot) i.next()).getValue();
            aBikashPhoneNo = (Long) ((DataSnapshot) i.next()).getValue();
            aTempKey = (String) ((DataSnapshot) i.next()).getValue();
            // The payment type is read to move past that child but is not kept in the model.
            aPaymentType = (String) ((DataSnapshot) i.next()).getValue();
            // Amount and phone are turned into text here, which drops any leading zero of the
            // phone number.
            mArrayPaymentList.add(new PaymentRequestModel(aUserName, aUserUID, Long.toString(aAmountOfMoney), aRequestedDate, Long.toString(aBikashPhoneNo), aTempKey));
            // A fresh adapter over the whole list is set after each request, so the ListView shows
            // every request parsed so far.
            PaymentRequCustomAdapter paymentRequestAdapter = new PaymentRequCustomAdapter(getApplicationContext(), R.layout.paymnet_request_itemview, mArrayPaymentList);
            mListView.setAdapter(paymentRequestAdapter);

        }

    }

    public void showToast(String mes) {

        Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen and returns to the one below.
        finish();
        return true;
    }
}
