/*
 * Base for the Firebase listeners: a subclass supplies the node path and handles change maps. This
 * class registers and unregisters the subclass with the configured FirebaseConnectionInterface and
 * ties that to an Android lifecycle. startConnection must run first, because it stores a weak
 * lifecycle reference, starts listening and observes the owner. Pause and resume detach and
 * reattach only when shouldResume is true, which it is not by default, and destroy stops listening
 * whenever an interface is configured.
 */
package com.belsatro.sdk.service.firebase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class FirebaseConnection implements LifecycleObserver
{
    /**
     * Held weakly so the connection does not keep the owner alive, and set by startConnection for
     * onResume to reuse.
     */
    private WeakReference<LifecycleOwner> weakLifecycle;
    private OnFirebaseUpdateListener updateListener;

    abstract String getPath();
    protected abstract void internalFirebaseDataChange(Map<String, Object> map);

    String getTag() {
        // The tag is built from getPath, so for a contest connection it follows the data-only
        // flag.
        return String.format("FbC[%s]", getPath());
    }

    /**
     * Subclasses override this to opt into pause and resume handling.
     */
    protected boolean shouldResume() {
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        Logger2.d(getTag(), "Observer: onDestroy()");
        FirebaseConnectionInterface firebaseIntegration =
                BelsatroSettings.config().getFirebaseConnectionInterface();
        if(firebaseIntegration != null){
            firebaseIntegration.stopListening(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        if(!shouldResume()) {
            Logger2.d(getTag(), "onPause not supported");
            return;
        }
        Logger2.d(getTag(), "Observer: onPause()");
        FirebaseConnectionInterface firebaseIntegration =
                BelsatroSettings.config().getFirebaseConnectionInterface();
        if(firebaseIntegration != null){
            firebaseIntegration.stopListening(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        if(!shouldResume()) {
            Logger2.d(getTag(), "onResume not supported");
            return;
        }

        // Re-enters startConnection, which re-registers both listening and lifecycle observing.
        LifecycleOwner lifecycle = weakLifecycle.get();
        if(lifecycle != null) {
            Logger2.d(getTag(), "Observer: onResume()");
            startConnection(lifecycle);
        }else {
            Logger2.w(getTag(), "Unable to resume, no weak lifecycle");
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Returning this allows
     * init(key).onUpdate(l).startConnection(owner).
     */
    public FirebaseConnection onUpdate(OnFirebaseUpdateListener listener) {
        updateListener = listener;
        return this;
    }

    public void startConnection(LifecycleOwner lifecycle) {
        weakLifecycle = new WeakReference<>(lifecycle);
        FirebaseConnectionInterface firebaseIntegration =
                BelsatroSettings.config().getFirebaseConnectionInterface();
        // Without a configured interface nothing is registered and only a warning is logged.
        if(firebaseIntegration != null) {
            Logger2.d(getTag(), "startConnection()");
            firebaseIntegration.startListening(this);
            BelsatroUtil.Lifecycle().startLifecycleObserving(lifecycle, this);
        }else {
            Logger2.w(getTag(), "FirebaseConnectionInterface is not set");
        }
    }

    /**
     * Package-private hook called when fetches succeed, and subclasses may override it to gate
     * notification.
     */
    void onUpdate() {
        if(updateListener != null) {
            updateListener.onUpdate();
        }
    }

    public interface OnFirebaseUpdateListener{
        void onUpdate();
    }
}
