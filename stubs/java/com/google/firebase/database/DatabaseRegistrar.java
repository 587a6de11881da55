package com.google.firebase.database;

import o.z1_2;

/** Stand-in for Firebase Realtime Database's component registrar: a gives the database. */
public class DatabaseRegistrar {
    public static Object a(z1_2 container) {
        return FirebaseDatabase.getInstance();
    }
}
