package app.cameracore;

/** One value an observable delivered. */
public final class ObservedValue {
    public final Object value;

    public ObservedValue(Object value) {
        // Wraps the value, null included, so it travels as one object.
        this.value = value;
    }
}
