package app.observable;

/** A value that arrives later; subscribers are told once it does. */
public interface Observable {
    interface Subscriber {
        /**
         * Receives the value once it has arrived; it may be of any type.
         */
        void onAvailable(Object value);
    }
}
