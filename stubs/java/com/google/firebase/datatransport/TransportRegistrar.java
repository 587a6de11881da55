package com.google.firebase.datatransport;

import com.google.firebase.FirebaseApp;

import o.z1_2;

/**
 * Stand-in for Firebase's data transport's component registrar. Its component only wraps the app here, so a hands back
 * the app the container holds.
 */
public class TransportRegistrar {
    public static Object a(z1_2 container) {
        return (FirebaseApp) container.get(FirebaseApp.class);
    }
}
