package com.google.firebase.perf;

import com.google.firebase.perf.session.SessionManager;

import o.z1_2;

/** Stand-in for Firebase Performance's component registrar: a gives its session manager. */
public class FirebasePerfRegistrar {
    public static Object a(z1_2 container) {
        return SessionManager.getInstance();
    }
}
