package app.analytics;

import java.util.ArrayList;
import java.util.List;

/** The stored user properties of the apps. */
public class MeasurementDatabase {
    private final List<UserProperty> properties = new ArrayList<>();

    public synchronized void putUserProperty(UserProperty property) {
        // Keeps one property per app id and name. The new one replaces the old and goes to the end
        // of the list.
        UserProperty old = getUserProperty(property.appId, property.name);
        if (old != null) properties.remove(old);
        properties.add(property);
    }

    public synchronized UserProperty getUserProperty(String appId, String name) {
        for (UserProperty property : properties) {
            // Stored properties need a non-null appId and name, or equals throws here.
            if (property.appId.equals(appId) && property.name.equals(name)) return property;
        }
        return null;
    }

    /** All user properties of one app. */
    public synchronized List<UserProperty> query(String appId) {
        List<UserProperty> result = new ArrayList<>();
        for (UserProperty property : properties) {
            if (property.appId.equals(appId)) result.add(property);
        }
        return result;
    }
}
