/*
 * Parcelable item built either from a download URL and an update URL or from a Parcel, with both
 * paths handled by the base class.
 */
package app.model2;

import parcel.BaseParcelable;

import creator.MultiCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableItem extends BaseParcelable {

    public ParcelableItem(String download_url, String update_url) {
        super(download_url, update_url);
    }

    public ParcelableItem(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by its name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new MultiCreator(12);
}
