package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served
 * here): one in-memory JSON tree per database URL, with path references and value listeners that
 * are called at once with the current value and again after every change at, above or below
 * their path.
 */
public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final String DEFAULT_URL = "https://default.firebaseio.com";

    final String url;
    final Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        // Firebase takes the URL from the default app's options; this stub always uses one fixed
        // URL.
        return getInstance(DEFAULT_URL);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (url == null || url.isEmpty()) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
        }
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if (base.indexOf('/', base.indexOf("//") + 2) >= 0) {
            throw new DatabaseException("Specified Database URL '" + url + "' is invalid. It should point to the root of a Firebase Database but it includes a path");
        }
        FirebaseDatabase database = INSTANCES.get(base);
        if (database == null) {
            database = new FirebaseDatabase(base);
            INSTANCES.put(base, database);
        }
        return database;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith(this.url)) {
            throw new DatabaseException("Invalid URL (" + url + ") passed to getReference(). URL was expected to match configured Database URL: " + this.url);
        }
        return getReference(url.substring(this.url.length()));
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (part.contains(".") || part.contains("#") || part.contains("$") || part.contains("[") || part.contains("]")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path);
            }
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    synchronized Object read(String path) {
        Object node = root;
        if (path.isEmpty()) return root.isEmpty() ? null : copy(root);
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] parts = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.put(parts[parts.length - 1], copy(value));
        }
    }

    /** Calls the listeners of every path that lies on or under one of the changed paths. */
    void fire(List<String> changed) {
        List<Map.Entry<String, ValueEventListener>> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<ValueEventListener>> entry : listeners.entrySet()) {
                for (String path : changed) {
                    if (related(entry.getKey(), path)) {
                        for (ValueEventListener listener : entry.getValue()) {
                            calls.add(new java.util.AbstractMap.SimpleEntry<>(entry.getKey(), listener));
                        }
                        break;
                    }
                }
            }
        }
        for (Map.Entry<String, ValueEventListener> call : calls) {
            // Listeners run on the writing thread before the write returns, unlike Firebase, which
            // calls them later on the main thread.
            call.getValue().onDataChange(new DataSnapshot(call.getKey(), read(call.getKey())));
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            out.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return out;
    }
}
