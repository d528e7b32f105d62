/*
 * Lets a signed-in user who has not been referred yet name a referring friend by user ID, and pays
 * both sides a coin bonus. onCreate reads the user's 11Referral flag under RegistertedUser. A
 * missing flag is created and the screen restarts; "NAI" reveals the input, and any other value
 * only shows a notice. A valid ID is looked up by CheckFriendDetails, which asks for confirmation.
 * After confirmation, SentMyBonush and BonushPointSendFunction adjust both coin balances, the flag
 * takes the friend's ID, and a record is written under UserReferralList. The auth listener runs
 * only between onStart and onStop.
 */
package com.dorrenix.earnmoney;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

public class RefferalBonus extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * The "NO DATA" defaults double as a sentinel: the confirm handler refuses to act while UID or
     * FriendUIDword still holds it.
     */
    private String namex = "NO DATA";
    private String emailx = "NO DATA";
    private String phonex = "NO DATA" ;
    private String UID = "NO DATA" ;
    private String FriendUIDword = "NO DATA" ;
    /**
     * Holds the friend's ID for the asynchronous coin callback, because FriendUIDword is reset
     * right after that read is started.
     */
    private String FriendUIDword2 = "NO DATA" ;



    private DatabaseReference mReferralDatabase ,mCheckFriendDetails ,mCheckReferrel;
    private FirebaseUser fireuser;


    private TextView mReferrelNoticeText;
    private EditText mFriendUIDText;
    private Button mFindBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal_bonus);


        mReferrelNoticeText = findViewById(R.id.referrel_text);
        mFriendUIDText = findViewById(R.id.friend_uid_text);
        mFindBtn = findViewById(R.id.find_btn);





        mAuth = FirebaseAuth.getInstance();
        // On sign-out the screen closes and sign-in opens. Otherwise the name, email and UID
        // fields are refreshed from the current user.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    finish();
                    Intent loginIntent = new Intent(RefferalBonus.this, SignInGmail.class);                                                             //যদি লগইন আইডি না পায় তাহলে লগইন এ চলে যাবে
                    startActivity(loginIntent);

                } else {
                    fireuser = FirebaseAuth.getInstance().getCurrentUser();
                    namex = fireuser.getDisplayName();
                    emailx = fireuser.getEmail();
                    UID = fireuser.getUid();

                }

            }
        };



        fireuser = FirebaseAuth.getInstance().getCurrentUser();
        if(fireuser != null ) {
            namex = fireuser.getDisplayName();
            emailx = fireuser.getEmail();
            UID = fireuser.getUid();

        } else {
            // Nobody signed in: the auth listener sends the user to SignInGmail
            return;
        }


        // mCheckReferrel and mCheckFriendDetails point at the same RegistertedUser node.
        // mReferralDatabase holds the per-referrer lists.
        mReferralDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("UserReferralList");
        mCheckReferrel = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("RegistertedUser");

        mCheckFriendDetails = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("RegistertedUser");


        // 11Referral holds "NAI" until the user has been referred and the referrer's UID
        // afterwards. A one-time read decides which view to show.
        mCheckReferrel.child(UID).child("11Referral").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    String Deta = dataSnapshot.getValue(String.class);
                    if(Deta.equals("NAI")){
                        showToast("ACTIVATED");

                        mFindBtn.setVisibility(View.VISIBLE);
                        mReferrelNoticeText.setVisibility(View.VISIBLE);
                        mFriendUIDText.setVisibility(View.VISIBLE);

                        mFindBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String UIDWORD =  mFriendUIDText.getText().toString();
                                // Rejects the user's own UID, an empty entry, and any of . # $ [
                                // ]. Firebase forbids these characters in keys, and child() would
                                // throw on them.
                                if(UIDWORD.equals(UID)||UIDWORD.equals("")||UIDWORD.equals(null)||UIDWORD.matches(".*[.#$\\[\\]].*")) {
                                    showToast("FAILED");
                                } else {
                                    CheckFriendDetails(UIDWORD);
                                }



                            }
                        });


                    }else {
                        // Any value other than "NAI" means this user was already referred, so only
                        // the share notice is shown.
                        showToast("DEACTIVATED");
                        mReferrelNoticeText.setVisibility(View.VISIBLE);
                        mReferrelNoticeText.setText("অ্যাপটি আপনার বন্ধুদের কে শেয়ার করুন এবং রেফারেলো বোনাস নিন। রেফার আইডি হিসাবে আপনার ইউজার আইডি ব্যাবহার করুন।");

                    }


                } else {
                    // With no flag stored, a fresh unreferred state is written with a count of 0.
                    // The activity then restarts so the read runs again and reaches the "NAI"
                    // branch.
                    mCheckReferrel.child(UID).child("11Referral").setValue("NAI");
                    mCheckReferrel.child(UID).child("12ReferralCount").setValue(0);
                    showToast("NOT FOUND SO REG AGAIN");
                    finish();
                    startActivity(new Intent(RefferalBonus.this, RefferalBonus.class));
                }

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
     * Confirms the friend exists by reading their 01UserName. Only an existing name opens the
     * confirmation dialog; any other ID gives "Wrong ID".
     */
    public void CheckFriendDetails(String friendUID){
        FriendUIDword = friendUID;
        mCheckFriendDetails.child(friendUID).child("01UserName").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    String userNmes = dataSnapshot.getValue(String.class);
                    AlertDialog.Builder builder = new AlertDialog.Builder(RefferalBonus.this);
                    builder.setMessage("আপনি কি "+userNmes+"এর মাধ্যমে রেফারেল হতে চান , যদি চান তাহলে Yes ক্লিক করুন।\n\n তাহলে আপনার বন্ধু ("+userNmes+") ৫০ কয়েন বোনাস পাবেন। আর আপনি পাবেন ২০ কয়েন বোনাস।");
                    builder.setPositiveButton("OKEY।",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // On confirmation the user gets 20 coins and the friend 50.
                                    // The user's 11Referral is set to the friend's UID, so later
                                    // visits take the already-referred branch. A record keyed by
                                    // the friend and then this UID is added to UserReferralList.
                                    if(UID.equals("NO DATA")||FriendUIDword.equals("NO DATA")){
                                        showToast("Failled Try Again");
                                    }else {
                                        SentMyBonush(UID);

                                        BonushPointSendFunction(FriendUIDword);

                                        mCheckReferrel.child(UID).child("11Referral").setValue(FriendUIDword);

                                        // ServerValue.TIMESTAMP is filled in by the database
                                        // server as milliseconds since the epoch, not from the
                                        // device clock.
                                        mReferralDatabase.child(FriendUIDword).child(UID).child("Date").setValue(ServerValue.TIMESTAMP);
                                        mReferralDatabase.child(FriendUIDword).child(UID).child("UserName").setValue(namex);
                                        mReferralDatabase.child(FriendUIDword).child(UID).child("UID").setValue(UID);
                                        mReferralDatabase.child(FriendUIDword).child(UID).child("UserCondtion").setValue("Normal");
                                        // Referred once: a dialog still open from another tap now fails
                                        FriendUIDword = "NO DATA";

                                        // The inputs are hidden so this screen cannot start a
                                        // second referral.
                                        mFindBtn.setText("Done");
                                        mFriendUIDText.setText("");

                                        mFindBtn.setVisibility(View.GONE);
                                        mFriendUIDText.setVisibility(View.GONE);
                                        mReferrelNoticeText.setVisibility(View.GONE);
                                    }
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();




                }else {
                    showToast("Wrong ID");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Reads the friend's 08UserCoins once and writes back that value plus 50, so 120 becomes 170.
     * If the friend has no coins node, nothing is written and "BONUS NOT SENT" is shown.
     */
    private void BonushPointSendFunction(String friendUID) {

        FriendUIDword2 = friendUID;
        mCheckFriendDetails.child(friendUID).child("08UserCoins").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    int points = dataSnapshot.getValue(int.class);

                    mCheckFriendDetails.child(FriendUIDword2).child("08UserCoins").setValue(points + 50);

                    showToast("Successfully Bonus Sent");

                } else {
                    showToast("BONUS NOT SENT");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same read-then-write on the user's own 08UserCoins, adding 20, so 30 becomes 50. The
     * parameter shadows the field, so the body reaches the field through this.UID and
     * RefferalBonus.this.UID. The caller passes that same field, so both hold the same value.
     */
    private void SentMyBonush(String UID) {

        mCheckFriendDetails.child(this.UID).child("08UserCoins").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    int points = dataSnapshot.getValue(int.class);

                    mCheckFriendDetails.child(RefferalBonus.this.UID).child("08UserCoins").setValue(points + 20);
                }else {
                    showToast("BONUS NOT SENT");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Uses LENGTH_LONG for every message on this screen.
     */
    private void showToast(String Word){
        Toast.makeText(RefferalBonus.this , Word  , Toast.LENGTH_LONG ).show();
    }
}
