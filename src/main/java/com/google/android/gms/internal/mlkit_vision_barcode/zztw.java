package com.google.android.gms.internal.mlkit_vision_barcode;

/** Supplies one log event record on demand. */
public interface zztw {
    /**
     * Building the record waits until this is called.
     */
    zztm zza();
}
