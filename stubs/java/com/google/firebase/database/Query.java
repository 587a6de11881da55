package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's Query (firebase-database is not served here): value
 * listeners on one path of the in-memory tree of FirebaseDatabase.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            List<ValueEventListener> list = database.listeners.get(path);
            if (list == null) {
                list = new ArrayList<>();
                database.listeners.put(path, list);
            }
            list.add(listener);
        }
        // The first value arrives before this method returns, unlike Firebase, which delivers it
        // later.
        listener.onDataChange(new DataSnapshot(path, database.read(path)));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            List<ValueEventListener> list = database.listeners.get(path);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) database.listeners.remove(path);
            }
        }
    }
}
