// Part of the small working in-memory replacement for the Firebase Realtime Database: thrown for
// invalid keys or paths and for values that can't be stored or read back into the asked-for type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
