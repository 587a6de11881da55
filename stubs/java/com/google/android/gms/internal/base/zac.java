package com.google.android.gms.internal.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for play-services-base's parcel helper (zac, not on the classpath). */
public final class zac {
    private zac() {
    }

    /** Writes a presence flag and then the value, or 0 alone for null. */
    public static void zad(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
