/*
 * Immutable wrapper that bundles a required ValueFlag and CredentialRequest with an optional tag,
 * a locked flag and a count, and equality covers all five fields. Both nested objects are written
 * into the parcel as parcelables under ids 1 and 2, followed by the tag, the locked flag and the
 * count under ids 3 to 5.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import creator.IndexedCreator;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class RequestWrapper extends BaseParcelable {
    public static final Parcelable.Creator<RequestWrapper> CREATOR = new IndexedCreator(24);
    public final boolean locked;
    public final int count;
    public final String tag;
    public final ValueFlag flag;
    public final CredentialRequest request;

    /**
     * The arguments map in order to parcel ids 1 to 5. The two nested objects are required, and
     * tag may be null.
     */
    public RequestWrapper(ValueFlag valueFlag, CredentialRequest credentialRequest, String tag, boolean locked, int count) {
        Preconditions.checkNotNull(valueFlag);
        this.flag = valueFlag;
        Preconditions.checkNotNull(credentialRequest);
        this.request = credentialRequest;
        this.tag = tag;
        this.locked = locked;
        this.count = count;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof RequestWrapper)) {
            return false;
        }
        RequestWrapper requestWrapper = (RequestWrapper)object;
        return Objects.equal(this.flag, requestWrapper.flag) && Objects.equal(this.request, requestWrapper.request) && Objects.equal(this.tag, requestWrapper.tag) && this.locked == requestWrapper.locked && this.count == requestWrapper.count;
    }

    @Override
    public final int hashCode() {
        // count is left out of the hash while equals checks it, so equal wrappers still hash
        // alike. The nested objects contribute their own hashCode results.
        return Arrays.hashCode(new Object[]{this.flag, this.request, this.tag, this.locked});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.flag, flags, false);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        ParcelWriter.writeString(parcel, 3, this.tag, false);
        boolean locked = this.locked;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt((int)(locked ? 1 : 0));
        int count = this.count;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(count);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
