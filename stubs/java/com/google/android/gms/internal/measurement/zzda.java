package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the measurement event interceptor binder interface (play-services-measurement,
 * not shipped): receives each logged event.
 */
public interface zzda {
    void zza(String name, String origin, Bundle params, long timestamp) throws RemoteException;
}
