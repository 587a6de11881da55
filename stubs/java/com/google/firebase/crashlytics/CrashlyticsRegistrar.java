package com.google.firebase.crashlytics;

/** Stand-in for Firebase Crashlytics' component registrar; a holds its component's version code. */
public class CrashlyticsRegistrar {
    public static int a;
}
