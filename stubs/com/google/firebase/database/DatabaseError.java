// Part of the small working in-memory replacement for the Firebase Realtime Database: the error
// handed to ValueEventListener.onCancelled (the in-memory database cancels one only while
// setAccessDenied(true) refuses reads).
package com.google.firebase.database;

/**
 * Carries only a message here; Firebase's error also has a code.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
