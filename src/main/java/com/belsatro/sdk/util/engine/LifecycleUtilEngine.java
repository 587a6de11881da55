/*
 * Adds and removes lifecycle observers and returns whether the call acted. The context variants
 * act only when the context is itself a LifecycleOwner; the owner variants act on any non-null
 * owner. A stop call must name the same owner and observer that were passed to the start call.
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleUtilEngine {

    public boolean startContextLifecycleObserving(Context context, LifecycleObserver observer) {
        // A context that is not a LifecycleOwner, such as an application context, returns false
        // and the observer is not added.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(observer);
            return true;
        }
        return false;
    }

    public boolean startLifecycleObserving(LifecycleOwner lifecycleOwner, LifecycleObserver observer) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(observer);
            return true;
        }
        return false;
    }

    public boolean stopContextLifecycleObserving(Context context, LifecycleObserver observer) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(observer);
            return true;
        }
        return false;
    }

    public boolean stopLifecycleObserving(LifecycleOwner lifecycleOwner, LifecycleObserver observer) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(observer);
            return true;
        }
        return false;
    }

}
