/*
 * Base for syncs that listen on one Firebase path, given by getPath, and react in onDataChange.
 * startConnection registers one ClientPair per sync instance in the shared helper's listener map,
 * attaches it to the path and ties the sync to a lifecycle owner. onDestroy removes that pair and
 * detaches it. notifyUpdate queues a WorkCompletion only when an updateListener is set.
 */
package app.firebasesync;

import app.core.StateHolder;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import util.StringUtils;

import firebase.ClientPair;
import firebase.FirebaseHelper;
import logging.Logger2;
import work.WorkCompletion;
import belsatro.sdk.core.BelsatroSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class FirebaseSync implements DefaultLifecycleObserver {

    /**
     * While this is null, notifyUpdate queues nothing.
     */
    public UpdateListener updateListener;

    public final String logTag() {
        // For example, a getPath of "apps/42" gives the tag "FbC[apps/42]".
        return StringUtils.concat("FbC[", getPath(), "]");
    }

    public void notifyUpdate() {
        if (updateListener != null) {
            StateHolder.execute(new WorkCompletion(this, 17));
        }
    }

    public final void startConnection(LifecycleOwner lifecycleOwner) {
        new WeakReference<>(lifecycleOwner);
        FirebaseHelper firebaseConnection = BelsatroSdk.instance.sdkConfig.firebase;
        if (firebaseConnection != null) {
            Logger2.log(logTag(), "startConnection()", 0, false);
            ClientPair valueListener;
            // The listeners map is shared across syncs, so each access locks it. Lookup and insert
            // take separate locks, so an existing pair is reused and a new one is created only
            // when none was found.
            synchronized (firebaseConnection.listeners) {
                valueListener = (ClientPair) firebaseConnection.listeners.get(this);
            }
            if (valueListener == null) {
                valueListener = new ClientPair(firebaseConnection, this);
                synchronized (firebaseConnection.listeners) {
                    firebaseConnection.listeners.put(this, valueListener);
                }
            }
            firebaseConnection.addListener(getPath(), valueListener);
            BelsatroUtil.lifecycle().startLifecycleObserving(lifecycleOwner, this);
        } else {
            // Without a configured helper, nothing is attached and no lifecycle observing starts.
            Logger2.e(logTag(), "FirebaseConnectionInterface is not set");
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Logger2.log(logTag(), "Observer: onDestroy()", 0, false);
        FirebaseHelper firebaseConnection = BelsatroSdk.instance.sdkConfig.firebase;
        if (firebaseConnection != null) {
            ClientPair valueListener;
            synchronized (firebaseConnection.listeners) {
                // Removing the pair from the map before detaching means a later startConnection
                // creates a fresh pair.
                valueListener = (ClientPair) firebaseConnection.listeners.remove(this);
            }
            if (valueListener != null) {
                firebaseConnection.removeListener(getPath(), valueListener);
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Logger2.log(logTag(), "onPause not supported", 0, false);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Logger2.log(logTag(), "onResume not supported", 0, false);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    public abstract String getPath();

    public abstract void onDataChange(Map map);
}
