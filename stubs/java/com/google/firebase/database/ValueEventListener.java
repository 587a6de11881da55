package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served
 * here).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * This stub never calls onCancelled, while Firebase calls it when a read is denied.
     */
    void onCancelled(DatabaseError error);
}
