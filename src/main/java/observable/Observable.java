package observable;

import java.util.ArrayList;
import java.util.List;

/** A float value whose subscribers hear each change. */
public class Observable {
    private final List<ObserverListener> subscribers = new ArrayList<>();
    private float value;

    public Observable(float value) {
        this.value = value;
    }

    public float getFloatValue() {
        return value;
    }

    public void setValue(float value) {
        // Every set notifies, even when the value is unchanged.
        this.value = value;
        // The size is read on each pass, so subscribers added during notification are notified
        // too.
        for (int i = 0; i < subscribers.size(); i++) {
            subscribers.get(i).notifyChanged();
        }
    }

    public void subscribe(ObserverListener listener) {
        subscribers.add(listener);
    }
}
