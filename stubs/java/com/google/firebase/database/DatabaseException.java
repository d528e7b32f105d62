// Stand-in for the Realtime Database's DatabaseException: what the client throws for an invalid path.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
