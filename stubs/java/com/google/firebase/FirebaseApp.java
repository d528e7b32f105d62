// Stand-in for Firebase's FirebaseApp. The stand-ins for the database, auth and messaging keep their state
// per FirebaseApp: a new one, from initializeApp (as a test's start does), begins with empty state.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp();
        return instance;
    }

    /**
     * Creates an app here, where Firebase throws if none was initialized.
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
