package com.google.firebase.dynamiclinks.internal;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import o.z1_2;

/** Stand-in for Firebase Dynamic Links' component registrar: a gives the dynamic links instance. */
public class FirebaseDynamicLinkRegistrar {
    public static Object a(z1_2 container) {
        return FirebaseDynamicLinks.getInstance();
    }
}
