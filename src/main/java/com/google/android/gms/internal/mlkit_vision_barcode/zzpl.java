package com.google.android.gms.internal.mlkit_vision_barcode;

/** Log event builder: the detector type and the detection request it reports. */
public final class zzpl {
    public zzpi type;
    public zzpx request;

    /**
     * Both setters return this, so type and request can be set in one chain.
     */
    public zzpl zze(zzpi type) {
        this.type = type;
        return this;
    }

    public zzpl zzg(zzpx request) {
        this.request = request;
        return this;
    }
}
