// Small working in-memory replacement for the Firebase Realtime Database: one tree per process.
// Value listeners get the current data when attached and again after each write that changes the
// data they watch; all deliveries are posted to the main looper. The tree is copy-on-write, so a
// snapshot never changes after it was taken.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Characters in ascending ASCII order, so push keys compare like the times they encode. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final Object lock = new Object();
    /** Stored form of the whole database: null or a TreeMap; never modified once published. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private volatile boolean accessDenied;

    private final SecureRandom random = new SecureRandom();
    private long lastPushTime = -1;
    private final int[] lastRandom = new int[12];

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** The location at the given slash-separated path. */
    public DatabaseReference getReference(String path) {
        // Paths such as .info/connected throw here because '.' is not a valid key; Firebase serves
        // them.
        return new DatabaseReference(this, ValueMapper.splitPath(path));
    }

    /**
     * Drops every registered value listener (not part of Firebase; for tests that want a fresh
     * start without earlier screens' listeners).
     */
    public void removeAllEventListeners() {
        synchronized (lock) {
            for (Registration r : registrations) r.active = false;
            registrations.clear();
        }
    }

    /**
     * Writes value at the slash-separated path when nothing is stored there (not part of Firebase;
     * the auth stand-in's sign-up uses it so that an existing record stays as it is).
     */
    public void setValueIfAbsent(String path, Object value) {
        synchronized (lock) {
            if (nodeAt(root, ValueMapper.splitPath(path)) == null) getReference(path).setValue(value);
        }
    }

    /**
     * Makes the security rules refuse (true) or allow (false) every read and write (not part of
     * Firebase; lets tests see how the screens take a refused request).
     */
    public void setAccessDenied(boolean denied) {
        accessDenied = denied;
    }

    /**
     * How many value listeners are attached (not part of Firebase; lets tests see that a closed
     * screen removed its own).
     */
    public int listenerCount() {
        synchronized (lock) {
            return registrations.size();
        }
    }

    // ---- tree ----------------------------------------------------------------------------------

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with the value at path[i..] replaced; empty maps collapse to null. */
    private static Object replaced(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = ValueMapper.newNode();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), e.getValue());
        }
        String key = path.get(i);
        Object child = replaced(copy.get(key), path, i + 1, value);
        if (child == null) copy.remove(key);
        else copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    /** Writes each (relative path -> value) below base in one step, then notifies listeners. */
    Task<Void> write(List<String> base, Map<String, ?> values) {
        // A refused write fails before anything changes here; Firebase applies it locally, raising
        // events, then reverts it.
        if (accessDenied) return Tasks.forException(new DatabaseException("Permission denied"));
        List<List<String>> paths = new ArrayList<>();
        List<Object> stored = new ArrayList<>();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            List<String> p = new ArrayList<>(base);
            p.addAll(ValueMapper.splitPath(e.getKey()));
            paths.add(p);
            stored.add(ValueMapper.toStored(e.getValue()));
        }
        synchronized (lock) {
            Object newRoot = root;
            for (int i = 0; i < paths.size(); i++) newRoot = replaced(newRoot, paths.get(i), 0, stored.get(i));
            root = newRoot;
            for (Registration r : registrations) {
                if (r.single || !r.active) continue;
                Object now = r.query.valueIn(root);
                if (!equal(now, r.lastValue)) {
                    r.lastValue = now;
                    deliver(r, now);
                }
            }
        }
        return Tasks.forResult(null);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- listeners -----------------------------------------------------------------------------

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        Object lastValue;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }

    void addListener(Query query, ValueEventListener listener, boolean single) {
        if (listener == null) throw new NullPointerException("listener");
        final Registration r = new Registration(query, listener, single);
        if (accessDenied) {
            // A refused read cancels the listener, which is then dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    r.listener.onCancelled(new DatabaseError("Permission denied"));
                }
            });
            return;
        }
        synchronized (lock) {
            r.lastValue = query.valueIn(root);
            registrations.add(r);
            deliver(r, r.lastValue);
        }
    }

    void removeListener(Query query, ValueEventListener listener) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.query.sameQuery(query)) {
                    r.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    private void deliver(final Registration r, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!r.active) return;
                if (r.single) {
                    synchronized (lock) {
                        r.active = false;
                        registrations.remove(r);
                    }
                }
                r.listener.onDataChange(new DataSnapshot(r.query.location(), value));
            }
        });
    }

    // ---- push keys -----------------------------------------------------------------------------

    /** 8 characters of time followed by 12 random ones, increased by one within the same millisecond. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            now = lastPushTime;
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i < 0) {
                now++;
            } else {
                lastRandom[i]++;
            }
        } else {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        }
        lastPushTime = now;
        char[] key = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }
}
