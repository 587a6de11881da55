package app.remote;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/** The Play services client of the client telemetry service; its service is a ServiceProxy. */
public class ServiceClient extends BaseGmsClient<ServiceProxy> {
    public ServiceClient(Context context, Looper looper, BaseConnectionCallbacks callbacks, BaseOnConnectionFailedListener listener) {
        super(context, looper, 270, callbacks, listener, null);
    }

    @Override
    protected ServiceProxy createServiceInterface(IBinder binder) {
        // A null binder yields no proxy; otherwise calls go through ServiceProxy.
        return binder == null ? null : new ServiceProxy(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        // Must equal the descriptor ServiceProxy passes for the same binder, or the interface
        // check fails.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected String getStartServiceAction() {
        // Intent action used to bind to the service.
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
