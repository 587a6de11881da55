package com.google.android.gms.internal.mlkit_vision_barcode;

/** The detection mode a request ran in, by its numeric id. */
public final class zzpj {
    public final int id;

    /**
     * Any int is accepted; the id is not checked against known modes.
     */
    public zzpj(int id) {
        this.id = id;
    }
}
