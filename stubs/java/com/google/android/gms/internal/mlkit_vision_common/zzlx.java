package com.google.android.gms.internal.mlkit_vision_common;

import android.os.Trace;

/**
 * Stand-in for the ML Kit trace span (mlkit vision common, not shipped): a named system trace
 * section, begun by zzb and ended by close.
 */
public final class zzlx implements AutoCloseable {
    private final String name;

    private zzlx(String name) {
        this.name = name;
    }

    public static zzlx zze(String name) {
        return new zzlx(name);
    }

    public void zzb() {
        Trace.beginSection(name);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
