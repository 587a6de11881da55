package com.google.firebase.messaging;

import o.z1_2;

/** Stand-in for Firebase Messaging's component registrar: a gives the messaging instance. */
public class FirebaseMessagingRegistrar {
    public static Object a(z1_2 container) {
        return FirebaseMessaging.getInstance();
    }
}
