// Stand-in for Google sign-in's GoogleSignInAccount: the chosen account, whose ID token carries its claims
// (email, name, picture) as a JSON object, unsigned.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
