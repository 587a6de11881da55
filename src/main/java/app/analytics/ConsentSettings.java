package app.analytics;

import java.util.EnumMap;
import java.util.Map;

import measurement.ConsentType;

/** The consent state of each type (null: not set) and the priority of its source. */
public class ConsentSettings {
    public final Map<ConsentType, Boolean> states = new EnumMap<>(ConsentType.class);
    public final int priority;

    public ConsentSettings(int priority) {
        this.priority = priority;
    }

    /** Parses a consent string "G1" + one char per type in order: '1' granted, '0' denied, else not set. */
    public static ConsentSettings fromValue(int priority, String value) {
        ConsentSettings settings = new ConsentSettings(priority);
        // A null value or any other prefix leaves every type unset.
        if (value != null && value.startsWith("G1")) {
            ConsentType[] types = ConsentType.values();
            // Stops at whichever runs out first, the types or the string. "G110" sets the first
            // three types to granted, granted, denied, and any later type stays absent.
            for (int i = 0; i < types.length && i + 2 < value.length(); i++) {
                char c = value.charAt(i + 2);
                // Any other character stores an explicit null, which isGranted counts as granted.
                settings.states.put(types[i], c == '1' ? Boolean.TRUE : c == '0' ? Boolean.FALSE : null);
            }
        }
        return settings;
    }

    /** A type is granted unless it is denied. */
    public boolean isGranted(ConsentType type) {
        return !Boolean.FALSE.equals(states.get(type));
    }
}
