// Small working replacement for Firebase Storage: uploaded bytes are kept as files in a local
// folder, the system property "firebase.storage.dir" or else <java.io.tmpdir>/firebase-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static final String DIR_PROPERTY = "firebase.storage.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        // Unlike Firebase, works without an initialized FirebaseApp.
        return INSTANCE;
    }

    /** The root of the storage folder. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File folder() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) return new File(dir);
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
