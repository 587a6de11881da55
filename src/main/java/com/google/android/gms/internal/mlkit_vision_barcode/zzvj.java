package com.google.android.gms.internal.mlkit_vision_barcode;

import parcel.ParcelableData;

/** A barcode result of the bundled detector; zzm() is its raw value. */
public final class zzvj implements ParcelableData {
    private final String rawValue;

    public zzvj(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Returns the raw value exactly as passed to the constructor, null included.
     */
    public final String zzm() {
        return rawValue;
    }
}
