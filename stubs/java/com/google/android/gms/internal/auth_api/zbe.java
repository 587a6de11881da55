package com.google.android.gms.internal.auth_api;

/** Stand-in for Play services' saved-credential response: the credential it returned. */
public class zbe {
    private final Object credential;

    public zbe(Object credential) {
        this.credential = credential;
    }

    public Object getCredential() {
        return credential;
    }
}
