package runnables;

import androidx.lifecycle.Observer;

import support.ObserverRegistry;

/** Main-thread steps of the camera state observers; kind 20 detaches a wrapper from the live value. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The first argument is the registry and the second the observer to detach; LiveData requires
     * removeObserver on the main thread.
     */
    @Override
    public void run() {
        ((ObserverRegistry) first).liveData.removeObserver((Observer<Object>) second);
    }
}
