// Part of the small working in-memory replacement for the Firebase Realtime Database: a location
// (optionally ordered by a child and filtered with equalTo) that value listeners attach to.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    /** Child path the children are ordered by, or null for a plain location. */
    final String orderBy;
    final boolean hasEqualTo;
    /** String, Double, Boolean or null. */
    final Object equalValue;

    Query(FirebaseDatabase db, List<String> path, String orderBy, boolean hasEqualTo, Object equalValue) {
        this.db = db;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalValue = equalValue;
    }

    /**
     * Calls the listener with the current data (posted to the main thread) and again on the main
     * thread whenever the data here changes, until removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener, false);
        return listener;
    }

    /** Calls the listener once, on the main thread, with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener);
    }

    /** Orders the children by the value of the given child (a path may contain slashes). */
    public Query orderByChild(String childPath) {
        ValueMapper.splitPath(childPath);
        // A second orderByChild replaces the first here; Firebase throws for combined orderBy
        // calls.
        return new Query(db, path, childPath, hasEqualTo, equalValue);
    }

    /** Keeps only the children whose ordered-by child equals the value (null: the child is missing). */
    public Query equalTo(String value) {
        // A second equalTo replaces the first here; Firebase throws when equalTo is called twice.
        return new Query(db, path, orderBy, true, value);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, true, value);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderBy, true, value);
    }

    DatabaseReference location() {
        return new DatabaseReference(db, path);
    }

    /** The stored-form value this query shows for the given tree root. */
    Object valueIn(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (orderBy == null && !hasEqualTo) return node;
        if (!(node instanceof Map)) return null;
        final List<String> orderPath = orderBy == null ? null : ValueMapper.splitPath(orderBy);
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
            Object sortValue = orderPath == null ? null : FirebaseDatabase.nodeAt(entry.getValue(), orderPath);
            // Without orderByChild, equalTo filters nothing here; Firebase compares it with each
            // child's priority.
            if (hasEqualTo && orderPath != null && !matches(sortValue)) continue;
            entries.add(entry);
        }
        if (orderPath != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(FirebaseDatabase.nodeAt(a.getValue(), orderPath),
                            FirebaseDatabase.nodeAt(b.getValue(), orderPath));
                    return c != 0 ? c : ValueMapper.KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        if (entries.isEmpty()) return null;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) result.put(e.getKey(), e.getValue());
        return result;
    }

    private boolean matches(Object v) {
        if (equalValue == null) return v == null;
        if (equalValue instanceof Double) {
            return v instanceof Number && ((Number) v).doubleValue() == (Double) equalValue;
        }
        return equalValue.equals(v);
    }

    /** Order of child values: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (Boolean.FALSE.equals(v)) return 1;
        if (Boolean.TRUE.equals(v)) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    boolean sameQuery(Query other) {
        return path.equals(other.path) && equalsOrNull(orderBy, other.orderBy)
                && hasEqualTo == other.hasEqualTo && equalsOrNull(equalValue, other.equalValue);
    }

    private static boolean equalsOrNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
