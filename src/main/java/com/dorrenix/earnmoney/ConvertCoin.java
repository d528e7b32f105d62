/*
 * Lets a signed-in user turn their coin balance into a payment request. onCreate reads the current
 * user once. If there is one, it attaches a live listener on that user's coin node, which keeps
 * CoinNo and the coin label current. The convert button passes the trimmed phone number to
 * convertCoins, which spends only whole thousands of coins. It writes the reduced balance, a
 * history record under the user and a request record for the admin. While the screen is started,
 * the auth listener closes it and opens SignInGmail once nobody is signed in.
 */
package com.dorrenix.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConvertCoin extends AppCompatActivity {
    // Taka paid for each whole thousand coins
    public static final int TAKA_PER_THOUSAND_COINS = 10;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseUser fireuser;
    private TextView mCoinsText;
    private EditText mBkashNoText;
    private Button mConvertBtn;
    private DatabaseReference mAllUserDatabase;
    /**
     * Set in onCreate only when a user is signed in, and read by convertCoins for the admin
     * request.
     */
    private String namex = null, UID = null;
    /**
     * Latest balance from the database. It stays 0 until the first snapshot arrives, and it keeps
     * its old value if the node is absent.
     */
    int CoinNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_coin);
        // Shows the up arrow; a tap on it reaches onSupportNavigateUp, which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mCoinsText = findViewById(R.id.coins_text);
        mBkashNoText = findViewById(R.id.bkash_no_text);
        mConvertBtn = findViewById(R.id.convert_btn);

        mAuth = FirebaseAuth.getInstance();
        // Has an effect only between onStart and onStop, where it is added and removed.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    // Removes this screen from the back stack, so pressing back from SignInGmail
                    // does not return to it.
                    finish();
                    startActivity(new Intent(ConvertCoin.this, SignInGmail.class));
                }
            }
        };
        // Read once here; a later sign-out is handled by mAuthListener, not by this field.
        fireuser = FirebaseAuth.getInstance().getCurrentUser();
        // Nobody signed in: the auth listener sends the user to SignInGmail
        if (fireuser == null) {
            return;
        }
        namex = fireuser.getDisplayName();
        UID = fireuser.getUid();

        // Base node for every read and write on this screen.
        mAllUserDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser");
        // Stays attached. It fires with the current value, then again after every change,
        // including the balance write in convertCoins. That keeps the label in step with the new
        // balance.
        mAllUserDatabase.child("RegistertedUser").child(UID).child("08UserCoins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves CoinNo unchanged, so the label still shows the last known
                // number.
                if (dataSnapshot.exists()) {
                    CoinNo = dataSnapshot.getValue(int.class);
                }
                mCoinsText.setText("Total Coins : " + CoinNo + "\n" + TAKA_PER_THOUSAND_COINS + " tk for every 1000 coins");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mConvertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that surrounding spaces count neither as input nor as part of the
                // number.
                convertCoins(mBkashNoText.getText().toString().trim());
            }
        });
    }

    // Whole thousands of coins become one payment request, under the same key for the user and the admin
    private void convertCoins(String bkashNo) {
        // Integer division drops the remainder: 2750 coins give 2, and 999 give 0, which is
        // refused below.
        int thousands = CoinNo / 1000;
        // Checked before the coin count, so a user lacking both sees the number prompt first.
        if (bkashNo.isEmpty()) {
            showToast("Enter your bKash number");
            return;
        }
        if (thousands == 0) {
            showToast("You need at least 1000 coins");
            return;
        }
        // One Date for all formatted fields, so both records show the same moment.
        Date now = new Date();
        // Cast before multiplying so the product is computed in long: 2 thousands give 20 taka.
        long money = (long) thousands * TAKA_PER_THOUSAND_COINS;
        long phoneNo = Long.parseLong(bkashNo);
        // push() only creates a new key locally. The same key names the history entry and the
        // admin request, and it is stored as 06TempKey so the two can be matched.
        String key = mAllUserDatabase.child("Payment_History_User").child(UID).push().getKey();

        Map<String, Object> history = new HashMap<>();
        // SimpleDateFormat without a locale uses the device's default locale for month names.
        history.put("01RequestedDate", new SimpleDateFormat("dMMMyy").format(now));
        history.put("02RequestedTime", new SimpleDateFormat("h:mma").format(now));
        // Every new request starts as PENDING.
        history.put("03SendStatus", "PENDING");
        history.put("04AmountOfMoney", money);
        history.put("05BikashPhoneNo", phoneNo);
        history.put("06PaymentType", "bKash");

        Map<String, Object> request = new HashMap<>();
        request.put("01UserName", namex);
        request.put("02UserUID", UID);
        request.put("03AmountOfMoney", money);
        // The admin record keeps time and date in one string, unlike the two separate history
        // fields.
        request.put("04RequestedDate", new SimpleDateFormat("h:mma(dMMMyy)").format(now));
        request.put("05BikashPhoneNo", phoneNo);
        request.put("06TempKey", key);
        request.put("07PaymentType", "bKash");

        // Only the spent thousands are removed: 2750 − 2000 leaves 750 coins.
        mAllUserDatabase.child("RegistertedUser").child(UID).child("08UserCoins").setValue(CoinNo - thousands * 1000);
        mAllUserDatabase.child("Payment_History_User").child(UID).child(key).setValue(history);
        mAllUserDatabase.child("Payment_Request_Admin").child(key).setValue(request);
        // Clears the number so each further request needs it typed again.
        mBkashNoText.setText("");
        showToast("Payment request sent: " + money + " tk");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the listener acts only while this screen is started.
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

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to the screen below without starting a new one.
        finish();
        return true;
    }
}
