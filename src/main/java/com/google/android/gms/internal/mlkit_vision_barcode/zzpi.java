package com.google.android.gms.internal.mlkit_vision_barcode;

/** Which detector build handled the request. */
public enum zzpi {
    /**
     * Declaration order sets the ordinals: TYPE_THICK is 0 and TYPE_THIN is 1.
     */
    TYPE_THICK,
    TYPE_THIN
}
