package registry;

import observable.Observable;

import java.util.ArrayList;
import java.util.List;

/** The observables a layer owns. */
public class ObservableRegistry {
    public final List<Observable> observables = new ArrayList<>();

    public void register(Observable observable) {
        // Duplicates are kept; registering the same observable twice adds two entries.
        observables.add(observable);
    }
}
