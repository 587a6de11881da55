package parcel;

/** A parcelable payload an ML Kit barcode wraps (the platform or the bundled detector's result). */
public interface ParcelableData {
}
