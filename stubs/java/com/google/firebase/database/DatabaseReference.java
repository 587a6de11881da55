package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
 * here): one path of the in-memory tree; writes complete their Task at once and call the
 * listeners.
 */
public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** Each key is a path under this reference; only those children are overwritten. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            String child = FirebaseDatabase.normalize(entry.getKey());
            String full = path.isEmpty() ? child : path + "/" + child;
            database.write(full, entry.getValue());
            changed.add(full);
        }
        database.fire(changed);
        return Tasks.forResult(null);
    }

    /** Replaces the value at this path; null removes it. */
    public Task<Void> setValue(Object value) {
        // Objects that are not maps are stored as given, while Firebase turns plain objects into
        // maps of their fields.
        database.write(path, value);
        database.fire(java.util.Collections.singletonList(path));
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return database.url + "/" + path;
    }
}
