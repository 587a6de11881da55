package barcodeimpl;

import parcel.ParcelableData;

/** Where a scanned code came from: kind 0 is the bundled detector (zzvj), any other the Play services one (zzu). */
public final class BarcodeSource {
    public final int kind;
    public final ParcelableData delegate;

    /**
     * The arguments come in the order delegate then kind, the reverse of the field order.
     */
    public BarcodeSource(ParcelableData delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
