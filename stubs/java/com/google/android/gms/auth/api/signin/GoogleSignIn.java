// Stand-in for Google sign-in, a sign-in service: the account that signs in is the one handed to
// pickerResult, the answer the account picker would give; no answer is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignIn {
    /** The status code of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;
    private static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    private GoogleSignIn() {
    }

    /**
     * Options are ignored here; the real client gives an ID token only when they request one.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID_TOKEN)) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    /** The picker's answer when the user chooses this account. */
    public static Intent pickerResult(String email, String displayName, String photoUrl) {
        try {
            JSONObject claims = new JSONObject().put("email", email).put("name", displayName).put("picture", photoUrl);
            return new Intent().putExtra(EXTRA_ID_TOKEN, claims.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
