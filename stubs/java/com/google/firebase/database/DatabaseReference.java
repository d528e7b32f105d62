// Stand-in for the Realtime Database's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            // Real push IDs end in twelve random characters; here four count pushes in one
            // millisecond, then eight are random.
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            StringBuilder key = new StringBuilder();
            for (int i = 7; i >= 0; i--) {
                key.append(PUSH_CHARS.charAt((int) (now >>> (6 * i)) & 63));
            }
            for (int i = 3; i >= 0; i--) {
                key.append(PUSH_CHARS.charAt((pushCount >>> (6 * i)) & 63));
            }
            for (int i = 0; i < 8; i++) {
                key.append(PUSH_CHARS.charAt(random.nextInt(64)));
            }
            return child(key.toString());
        }
    }

    /**
     * Returns nothing here; the real setValue returns a Task that completes once the server
     * accepts the write.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(valueRegistration(listener, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(valueRegistration(listener, true));
    }

    /**
     * Only value listeners can be removed here; the real class also takes a ChildEventListener.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    private FirebaseDatabase.Registration valueRegistration(final ValueEventListener listener, boolean once) {
        return new FirebaseDatabase.Registration(path, once, listener) {
            @Override
            void changed(Object before, Object now) {
                listener.onDataChange(new DataSnapshot(getKey(), now));
            }
        };
    }

    /** Tells the listener of each child there now, in key order, then of each child added later. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        database.register(new FirebaseDatabase.Registration(path, false, listener) {
            @Override
            void changed(Object before, Object now) {
                if (!(now instanceof Map)) {
                    return;
                }
                Map<?, ?> had = before instanceof Map ? (Map<?, ?>) before : null;
                String previous = null;
                for (DataSnapshot child : new DataSnapshot(getKey(), now).getChildren()) {
                    // Only additions are reported; onChildChanged, onChildRemoved and onChildMoved
                    // are never called, unlike the real client.
                    if (had == null || !had.containsKey(child.getKey())) {
                        listener.onChildAdded(child, previous);
                    }
                    previous = child.getKey();
                }
            }
        });
        return listener;
    }
}
