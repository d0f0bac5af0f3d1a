// Part of the small working in-memory replacement for the Firebase Realtime Database: an immutable
// view of the data at one location (or of a query's result) at the time it was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    /** Stored form: null, String, Long, Double, Boolean or a Map of children (never modified). */
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The key of this location, null for the root. */
    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    /** The snapshot of a child location; the path may contain slashes. Missing children don't exist. */
    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : ValueMapper.splitPath(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** The direct children in key order (in result order for a query). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = (String) e.getKey();
                children.add(new DataSnapshot(ref.child(key), e.getValue()));
            }
        }
        return children;
    }

    /**
     * Plain Java value: Map&lt;String, Object&gt; (a List for children keyed 0..n-1), String, Long,
     * Double, Boolean, or null when nothing is stored here. The result is a fresh copy.
     */
    public Object getValue() {
        return ValueMapper.toJava(value);
    }

    /** Same as getValue(); there are no priorities to export. */
    public Object getValue(boolean useExportFormat) {
        return getValue();
    }

    /**
     * The value read into the given class: String, Boolean, Long, Double (or their primitives),
     * Map, List, or a class with a no-arg constructor filled through setters or public fields.
     * Gives null when nothing is stored here; throws DatabaseException when the stored value does
     * not fit (for example a number read as String).
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        // Properties of a filled class are read leniently here; Firebase rejects, for example, a
        // number in a String property.
        return (T) ValueMapper.convert(value, valueType, false);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
