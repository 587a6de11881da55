package com.google.android.gms.internal.mlkit_vision_barcode;

/** Image format of the frame a request was run on. */
public enum zzoq {
    /**
     * UNKNOWN_FORMAT is declared first, so its ordinal is 0.
     */
    UNKNOWN_FORMAT,
    NV16,
    NV21,
    YV12,
    YUV_420_888,
    BITMAP
}
