package com.firebase.ui.auth.data.model;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI Auth's FlowParameters (firebase-ui-auth is built on firebase-auth, which
 * is not served): the settings of one sign-in flow, passed to each of its screens.
 */
public final class FlowParameters implements Serializable {
    public final String appName;

    public FlowParameters(String appName) {
        this.appName = appName;
    }
}
