package cameracore;

import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/** Passes values to an observer while active. */
public final class ObserverWrapper implements Observer<Object> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Observer<Object> observer;

    public ObserverWrapper(Observer<Object> observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        // The AtomicBoolean lets another thread switch this off, and after that new values are
        // dropped.
        if (active.get()) {
            observer.onChanged(value);
        }
    }
}
