// Part of the small working in-memory replacement for the Firebase Realtime Database: a location in
// the tree. Writes (setValue, updateChildren, removeValue) happen at once and return a
// play-services Task that is already complete; its listeners run on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, false, null);
    }

    /** The reference at a path below this one; the path may contain slashes. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(ValueMapper.splitPath(pathString));
        return new DatabaseReference(db, childPath);
    }

    /** A child with a new unique key; keys made later sort after earlier ones. Nothing is written. */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    /** The last part of the path, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces the data here. Objects are stored as their public fields and public getters,
     * numbers as Long (integral) or Double, lists as children keyed "0", "1", ...; null removes.
     */
    public Task<Void> setValue(Object value) {
        return db.write(path, java.util.Collections.singletonMap("", value));
    }

    /** Sets each given child (keys may be paths with slashes) and leaves the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        // Overlapping paths are applied in map order here; Firebase rejects an update where one
        // path lies inside another.
        return db.write(path, update);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("local-database:/");
        for (String key : path) sb.append('/').append(key);
        return sb.toString();
    }
}
