package com.google.android.gms.internal.mlkit_vision_barcode;

import parcel.ParcelableData;

/** A barcode result of the Play services detector; zzb is its raw value. */
public final class zzu implements ParcelableData {
    public final String zzb;

    /**
     * The raw value is stored unchecked, so it may be null.
     */
    public zzu(String zzb) {
        this.zzb = zzb;
    }
}
