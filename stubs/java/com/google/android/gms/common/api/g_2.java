package com.google.android.gms.common.api;

/**
 * Stand-in for the Google API client feature interface of play-services-base (not shipped):
 * whether a feature needs Google Play services and the minimum version it needs.
 */
public interface g_2 {
    boolean requiresGooglePlayServices();

    int getMinApkVersion();
}
