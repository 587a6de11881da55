/*
 * Creates three observables from the config's providers, registers each with the registry and
 * subscribes itself to each. Any notifyChanged it receives is fanned out to its own listeners in
 * the order they were added. paused and interval are copied from the config at construction.
 */
package app.sync;

import observable.Observable;
import observable.ObserverListener;
import config.ObserverGroupConfig;
import registry.ObservableRegistry;

import java.util.ArrayList;
import java.util.List;

public final class ObserverGroup implements DataChangeListener, ObserverListener {

    public final ArrayList<ObserverListener> listeners;

    public final boolean paused;
    public final int interval;

    public final Observable first;
    public final Observable second;
    public final Observable third;

    public ObserverGroup(ObservableRegistry registry, ObserverGroupConfig config) {
        this.listeners = new ArrayList<>();
        this.paused = config.paused;
        this.interval = config.interval;

        this.first = (Observable) config.firstProvider.createObservable();
        this.second = (Observable) config.secondProvider.createObservable();
        this.third = (Observable) config.thirdProvider.createObservable();

        // Each observable is registered before it is subscribed to, and the group's listener list
        // starts empty until addListener is called.
        registry.register(this.first);
        registry.register(this.second);
        registry.register(this.third);

        this.first.subscribe(this);
        this.second.subscribe(this);
        this.third.subscribe(this);
    }

    @Override
    public void onDataChanged(List dataChanges, List fkChanges) {

    }

    // Forwards the change to every registered listener.
    @Override
    public void notifyChanged() {
        // The loop rereads the list size on each pass, so a listener added during notification is
        // notified in the same pass.
        for(int i=0;i<listeners.size();++i) {
            listeners.get(i).notifyChanged();
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per change.
     */
    public void addListener(ObserverListener listener) {
        this.listeners.add(listener);
    }
}
