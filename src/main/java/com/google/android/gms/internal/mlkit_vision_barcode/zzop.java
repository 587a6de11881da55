package com.google.android.gms.internal.mlkit_vision_barcode;

/** Builder of the frame description: image format and byte size. */
public final class zzop {
    public zzoq format;
    public int byteSize;

    public zzop zza(zzoq format) {
        this.format = format;
        return this;
    }

    public zzop zzb(int byteSize) {
        this.byteSize = byteSize;
        return this;
    }

    /**
     * Ends the chain by handing back this same builder; nothing is copied or checked.
     */
    public zzop zzd() {
        return this;
    }
}
