package com.google.android.gms.internal.mlkit_vision_barcode;

/** Wraps a built event into a log event record. */
public final class zzua {
    /**
     * Wraps without copying: the record holds the same zzpl, so later builder changes show in it.
     */
    public static zztm zzf(zzpl event) {
        return new zztm(event);
    }
}
