// Stand-in for the Firebase Realtime Database, a server: the tree is kept in memory, one per FirebaseApp.
// Writes change it at once; listeners hear of it on the main thread, as the real client tells them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A copy of the value at path: a leaf, a sorted map of children, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    void write(List<String> path, Object value) {
        synchronized (this) {
            Object stored = normalize(value);
            if (path.isEmpty()) {
                root.clear();
                if (stored instanceof Map) {
                    root.putAll(castMap(stored));
                }
            } else {
                TreeMap<String, Object> parent = root;
                for (String key : path.subList(0, path.size() - 1)) {
                    Object child = parent.get(key);
                    if (!(child instanceof TreeMap)) {
                        child = new TreeMap<String, Object>();
                        parent.put(key, child);
                    }
                    parent = castMap(child);
                }
                String last = path.get(path.size() - 1);
                if (stored == null) {
                    parent.remove(last);
                } else {
                    parent.put(last, stored);
                }
                pruneEmpty(root);
            }
        }
        dispatch();
    }

    synchronized void register(Registration registration) {
        registrations.add(registration);
        post(registration);
    }

    /** The listener hears no more of this path. */
    synchronized void unregister(final List<String> path, final Object listener) {
        registrations.removeIf(registration -> registration.path.equals(path) && registration.eventListener == listener);
    }

    private synchronized void dispatch() {
        for (Registration registration : new ArrayList<>(registrations)) {
            post(registration);
        }
    }

    /** Tells a listener, on the main thread, what has changed under its path since it last heard. */
    private void post(final Registration registration) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Object now;
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                    now = read(registration.path);
                    if (registration.heard && Objects.equals(now, registration.last)) {
                        return;
                    }
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                }
                registration.deliver(now);
            }
        });
    }

    private static Object normalize(Object value) {
        if (value == ServerValue.TIMESTAMP) {
            // Takes the device clock at the moment of writing; the real database fills in its
            // server's time.
            return System.currentTimeMillis();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object stored = normalize(child.getValue());
                if (stored != null) {
                    node.put(String.valueOf(child.getKey()), stored);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Other objects are stored as given; the real client turns a plain Java object into a map
        // of its bean properties.
        return value;
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            TreeMap<String, Object> copy = new TreeMap<>();
            for (Map.Entry<String, Object> child : castMap(node).entrySet()) {
                copy.put(child.getKey(), copy(child.getValue()));
            }
            return copy;
        }
        return node;
    }

    /** The database keeps no empty nodes: a node whose last child goes goes too. */
    private static void pruneEmpty(TreeMap<String, Object> node) {
        Iterator<Object> children = node.values().iterator();
        while (children.hasNext()) {
            Object child = children.next();
            if (child instanceof TreeMap) {
                pruneEmpty(castMap(child));
                if (castMap(child).isEmpty()) {
                    children.remove();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castMap(Object node) {
        return (TreeMap<String, Object>) node;
    }

    /** One listener at one path: a value listener (once or on each change) or a child listener. */
    abstract static class Registration {
        final List<String> path;
        final boolean once;
        final Object eventListener;
        boolean heard;
        Object last;

        Registration(List<String> path, boolean once, Object eventListener) {
            this.path = path;
            this.once = once;
            this.eventListener = eventListener;
        }

        void deliver(Object now) {
            Object before = last;
            last = now;
            heard = true;
            changed(before, now);
        }

        abstract void changed(Object before, Object now);
    }
}
