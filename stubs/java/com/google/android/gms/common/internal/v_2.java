package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for play-services-base's TelemetryData (not on the classpath): a config version and
 * the logged method invocations, written to a parcel for the telemetry service.
 */
public class v_2 implements Parcelable {
    public final int telemetryConfigVersion;
    public final List methodInvocations;

    public v_2(int telemetryConfigVersion, List methodInvocations) {
        this.telemetryConfigVersion = telemetryConfigVersion;
        this.methodInvocations = methodInvocations == null ? new ArrayList() : methodInvocations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as plain fields, not the library's safe-parcel layout.
        parcel.writeInt(telemetryConfigVersion);
        parcel.writeList(methodInvocations);
    }
}
