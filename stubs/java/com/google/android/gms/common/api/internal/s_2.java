package com.google.android.gms.common.api.internal;

/**
 * Stands in for play-services-base's RemoteCall (not on the classpath): a call run against a
 * connected client, completing the given task source.
 */
public interface s_2 {
    void accept(Object client, Object source);
}
