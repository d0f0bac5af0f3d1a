// Stand-in for Firebase Auth: there is no sign-in screen; the signed-in account is read from the
// system properties "firebase.auth.uid" and "firebase.auth.email" on every call, with the local
// account uid "local-user", email "user@localhost" when they are not set. Setting
// "firebase.auth.uid" to an empty string means nobody is signed in.
// It also stands for the account's sign-up: whenever it signs the account in, the account's
// profile Users/<uid> in the database stand-in holds "name" (system property "firebase.auth.name",
// default "Local user") and "email"; a record that is already there is left as it is.
package com.google.firebase.auth;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    public static final String UID_PROPERTY = "firebase.auth.uid";
    public static final String EMAIL_PROPERTY = "firebase.auth.email";
    public static final String NAME_PROPERTY = "firebase.auth.name";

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
        FirebaseUser user = new FirebaseUser(uid, System.getProperty(EMAIL_PROPERTY, "user@localhost"));
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", System.getProperty(NAME_PROPERTY, "Local user"));
        profile.put("email", user.getEmail());
        // Each call can write Users/<uid> to the database, which the real FirebaseAuth never does.
        FirebaseDatabase.getInstance().setValueIfAbsent("Users/" + uid, profile);
        return user;
    }

    /** The signed-in user's uid, or null when nobody is signed in. */
    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }
}
