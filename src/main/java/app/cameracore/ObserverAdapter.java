package app.cameracore;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import common.StreamStateObserver;
import app.ui3.DispatchRunnable;

/** Hands live-data values to a stream state observer on its executor while active. */
public final class ObserverAdapter implements Observer<Object> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final StreamStateObserver observer;
    public final Executor executor;

    public ObserverAdapter(StreamStateObserver observer, Executor executor) {
        this.observer = observer;
        this.executor = executor;
    }

    @Override
    public void onChanged(Object value) {
        // Each change is posted to executor, so the observer runs there later, not on the
        // live-data thread. Wrapping lets a null value be posted.
        executor.execute(new DispatchRunnable(21, this, new ObservedValue(value)));
    }
}
