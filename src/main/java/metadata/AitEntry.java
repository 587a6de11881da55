/*
 * Holds one application entry's control code and combined URL, as produced by the section decoder.
 * It carries no wrapped format or bytes and adds nothing to media metadata. Its parcel form is the
 * URL followed by the control code.
 */
package metadata;

import media.MetadataEntry;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ScreenKeyTask;

import app.sdk.callbacks.Format;
import common.MediaMetadataBuilder;

import util.ObjectUtil;

public final class AitEntry implements MetadataEntry {
    public static final Parcelable.Creator<AitEntry> CREATOR = new ScreenKeyTask(15);
    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadataBuilder builder) {
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Produces text beginning "Ait(controlCode=" with the code and ",url=", and the URL and
        // closing bracket are added by ObjectUtil.appendToString.
        return ObjectUtil.appendToString(new StringBuilder("Ait(controlCode=").append(controlCode).append(",url="), this.url, ")");
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The creator must read the string first and then the int, matching this write order.
        out.writeString(this.url);
        out.writeInt(this.controlCode);
    }
}
