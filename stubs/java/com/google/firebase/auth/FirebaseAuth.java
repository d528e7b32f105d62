// Stand-in for Firebase Auth, a sign-in service: it signs in the account that a Google ID token names
// (the same account always gets the same uid) and tells its listeners, on the main thread, of each change.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // Reads the token as unsigned JSON claims; the real service verifies a signed Google
            // ID token on its server.
            JSONObject claims = new JSONObject(credential.idToken);
            String email = claims.getString("email");
            // The uid is a name-based UUID of the email with dashes stripped, 32 hex digits; real
            // Firebase assigns uids on its server.
            String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String picture = claims.optString("picture", null);
            currentUser = new FirebaseUser(uid, claims.optString("name", null), email,
                    picture == null ? null : Uri.parse(picture));
        } catch (JSONException e) {
            return Task.forException(e);
        }
        tellListeners();
        return Task.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
        tellListeners();
    }

    private void tellListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            tell(listener);
        }
    }

    private void tell(final AuthStateListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
