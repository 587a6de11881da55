package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served here):
 * the value at a path, as maps, strings, numbers and booleans.
 */
public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The stored object comes back as is, while Firebase gives whole numbers as Long.
     */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
