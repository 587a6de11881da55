package app.analytics;

/**
 * Type of an app event activity.
 */
public enum EventSource {
    /**
     * Indicates an app install event.
     */
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),

    /**
     * Indicates a custom event.
     */
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    /**
     * Each label equals its constant's name, so toString matches name().
     */
    public final String label;

    EventSource(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
