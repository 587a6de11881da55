package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.List;

/** Builder of the detection request record: run metadata, options, found values and frame description. */
public final class zzpx {
    public zzow metadata;
    public List options;
    public List primaryValues;
    public List secondaryValues;
    public zzop frame;

    public zzpx zzh(zzow metadata) {
        this.metadata = metadata;
        return this;
    }

    /**
     * Stores the list itself, not a copy, so later changes to it show in this record.
     */
    public zzpx zzi(List options) {
        this.options = options;
        return this;
    }

    public zzpx zze(List values) {
        this.primaryValues = values;
        return this;
    }

    public zzpx zzf(List values) {
        this.secondaryValues = values;
        return this;
    }

    public zzpx zzg(zzop frame) {
        this.frame = frame;
        return this;
    }

    /**
     * Hands back this same builder; any field not set stays null.
     */
    public zzpx zzj() {
        return this;
    }
}
