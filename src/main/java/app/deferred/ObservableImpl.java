package app.deferred;

import java.util.ArrayList;
import java.util.List;

import app.observable.Observable;

/** Holds subscribers until the value is published, then tells them all. */
public class ObservableImpl implements Observable {
    private final List<Subscriber> subscribers = new ArrayList<>();
    private Object value;
    private boolean published;

    public void subscribe(Subscriber subscriber) {
        Object current;
        synchronized (this) {
            // Before publish the subscriber waits. After publish it is called at once with the
            // stored value.
            if (!published) {
                subscribers.add(subscriber);
                return;
            }
            current = value;
        }
        // Called outside the lock so a subscriber may call back into this object.
        subscriber.onAvailable(current);
    }

    public void publish(Object value) {
        List<Subscriber> waiting;
        synchronized (this) {
            this.value = value;
            published = true;
            // Copied and cleared under the lock, so each waiting subscriber is told once.
            waiting = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Subscriber subscriber : waiting) {
            // A later publish replaces the value but reaches only subscribers added since the last
            // one.
            subscriber.onAvailable(value);
        }
    }
}
