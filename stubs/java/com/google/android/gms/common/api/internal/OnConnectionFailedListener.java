package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services base's OnConnectionFailedListener (play-services-base is not served):
 * told when a connection to Google Play services fails.
 */
public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
