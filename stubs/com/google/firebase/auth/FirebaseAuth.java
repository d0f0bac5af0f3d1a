// Stand-in for Firebase Auth: there is no sign-in screen; the signed-in account is read from the
// system properties "firebase.auth.uid" and "firebase.auth.email" on every call, with the local
// account uid "local-user", email "user@localhost" when they are not set. Setting
// "firebase.auth.uid" to an empty string means nobody is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {

    public static final String UID_PROPERTY = "firebase.auth.uid";
    public static final String EMAIL_PROPERTY = "firebase.auth.email";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty(UID_PROPERTY, "local-user");
        if (uid.isEmpty()) return null;
        return new FirebaseUser(uid, System.getProperty(EMAIL_PROPERTY, "user@localhost"));
    }

    /** The signed-in user's uid, or null when nobody is signed in. */
    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }
}
