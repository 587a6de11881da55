package app.analytics;

/** A stored user property of an app. */
public class UserProperty {
    public final String appId;
    public final String name;
    public final Object value;

    /**
     * Stores the three values as given; none is checked for null.
     */
    public UserProperty(String appId, String name, Object value) {
        this.appId = appId;
        this.name = name;
        this.value = value;
    }
}
