package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.ArrayList;
import java.util.List;

/** A list of reported values (e.g. the barcode formats or value types found); zzf gives an unchangeable copy. */
public final class zzcs {
    public final List values = new ArrayList();

    public List zzf() {
        // Copies first, so later additions to values never show in the returned list.
        return java.util.Collections.unmodifiableList(new ArrayList(values));
    }
}
