package app.remote;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

/** The binder proxy of the client telemetry service. */
public class ServiceProxy extends zaa {
    public ServiceProxy(IBinder remote) {
        // Must equal ServiceClient.getServiceDescriptor so both sides name the same interface.
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
