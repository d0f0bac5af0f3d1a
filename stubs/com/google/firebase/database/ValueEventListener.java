// Part of the small working in-memory replacement for the Firebase Realtime Database: listener for
// the data at a location, called on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
