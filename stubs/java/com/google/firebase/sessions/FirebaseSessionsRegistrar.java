package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;

import o.z1_2;

/**
 * Stand-in for Firebase Sessions' component registrar. Its six components (a to f: sessions, the
 * session generator, settings, data store, lifecycle service binder, first-launch check) all only
 * wrap the app here, so each hands back the app the container holds.
 */
public class FirebaseSessionsRegistrar {
    public static Object a(z1_2 container) {
        return app(container);
    }

    public static Object b(z1_2 container) {
        return app(container);
    }

    public static Object c(z1_2 container) {
        return app(container);
    }

    public static Object d(z1_2 container) {
        return app(container);
    }

    public static Object e(z1_2 container) {
        return app(container);
    }

    public static Object f(z1_2 container) {
        return app(container);
    }

    private static FirebaseApp app(z1_2 container) {
        return (FirebaseApp) container.get(FirebaseApp.class);
    }
}
