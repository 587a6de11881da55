package observable;

/** Hears that an observed value changed. */
public interface ObserverListener {
    /**
     * No value is passed, so read it from the observable.
     */
    void notifyChanged();
}
