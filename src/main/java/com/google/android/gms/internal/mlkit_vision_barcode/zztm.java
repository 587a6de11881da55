package com.google.android.gms.internal.mlkit_vision_barcode;

/** A finished log event record: the event built by zzpl. */
public final class zztm {
    public final zzpl zza;

    /**
     * Package-private, so only this package can make records, as zzua.zzf does.
     */
    zztm(zzpl event) {
        this.zza = event;
    }
}
