package com.google.firebase.abt.component;

import com.google.firebase.FirebaseApp;

import o.z1_2;

/**
 * Stand-in for Firebase A/B Testing's component registrar. Its component only wraps the app here, so a hands back
 * the app the container holds.
 */
public class AbtRegistrar {
    public static Object a(z1_2 container) {
        return (FirebaseApp) container.get(FirebaseApp.class);
    }
}
