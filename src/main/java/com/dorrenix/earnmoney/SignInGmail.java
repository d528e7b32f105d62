/*
 * Signs the user in with a Google account, hands the result to Firebase Auth, and then routes them
 * onward. The sign-in button opens the account picker, and onActivityResult turns its answer into
 * a Google account. firebaseAuthWithGoogle exchanges that account's ID token for a Firebase
 * credential. On success, openNextScreen checks for a stored user name under RegistertedUser to
 * choose the next screen. While the screen is started, the auth listener keeps the status text and
 * the two buttons matched to the signed-in user, including right after the sign-out button.
 */
package com.dorrenix.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SignInGmail extends AppCompatActivity {
    /**
     * Ties the picker's answer back to onActivityResult; results with other request codes are left
     * alone there.
     */
    private static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private GoogleSignInClient mGoogleSignInClient;
    private TextView mStatusText;
    private Button mSignInBtn, mSignOutBtn;
    private DatabaseReference mRegisterDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_gmail);
        mStatusText = findViewById(R.id.sign_in_status);
        mSignInBtn = findViewById(R.id.sign_in_btn);
        mSignOutBtn = findViewById(R.id.sign_out_btn);

        // Requesting the ID token is what gives firebaseAuthWithGoogle a token to build its
        // credential from.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // A uid that has a 01UserName child under this node counts as registered, as
        // openNextScreen checks.
        mRegisterDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("RegistertedUser");

        mAuth = FirebaseAuth.getInstance();
        // Always shows exactly one of the two buttons: sign-in when nobody is signed in, sign-out
        // otherwise.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    mStatusText.setText("Sign in with your Google account to start earning coins");
                    mSignInBtn.setVisibility(View.VISIBLE);
                    mSignOutBtn.setVisibility(View.GONE);
                } else {
                    mStatusText.setText("Signed in as " + user.getEmail());
                    mSignInBtn.setVisibility(View.GONE);
                    mSignOutBtn.setVisibility(View.VISIBLE);
                }
            }
        };

        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's answer comes back through onActivityResult with this request code.
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
        mSignOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase's sign-out fires the auth listener, which switches the buttons. Signing
                // out of the Google client as well means the next sign-in opens the picker instead
                // of reusing the previous account.
                mAuth.signOut();
                mGoogleSignInClient.signOut();
                showToast("Signed out");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the picker did not return an account. The
                // catch then uses resultCode to tell a cancel apart from a failure.
                firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                showToast(resultCode == RESULT_CANCELED ? "Sign in cancelled" : "Google sign in failed");
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // A Google credential here is built from the ID token alone; the access token is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Passing the activity scopes the listener to it, so it is removed when the activity
        // stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // After a successful sign-in the current user is set, so getUid can be called
                    // directly.
                    openNextScreen(mAuth.getCurrentUser().getUid());
                } else {
                    showToast("Authentication failed");
                }
            }
        });
    }

    // A user without a registration goes on to WelcomeNewUser, a known one back to HOME
    private void openNextScreen(String uid) {
        // Reads once and does not stay attached; a later registration does not trigger this again.
        mRegisterDatabase.child(uid).child("01UserName").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Finishes before starting the next screen, so back does not return to sign-in.
                finish();
                if (dataSnapshot.exists()) {
                    startActivity(new Intent(SignInGmail.this, HOME.class));
                } else {
                    startActivity(new Intent(SignInGmail.this, WelcomeNewUser.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
