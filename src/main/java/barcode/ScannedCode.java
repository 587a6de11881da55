package barcode;

import barcodeimpl.BarcodeSource;

/** One barcode found in a frame. */
public final class ScannedCode {
    /**
     * Kept as given; see BarcodeSource for what its kind means.
     */
    public final BarcodeSource source;

    public ScannedCode(BarcodeSource source) {
        this.source = source;
    }
}
