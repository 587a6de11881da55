package quirks;

import java.util.ArrayList;
import java.util.List;

/** The camera quirks that apply to this device, loaded once. */
public final class DeviceQuirks {
    /**
     * Built once when the class loads; the device checks are not run again later.
     */
    public static final Quirks quirks = load();

    private DeviceQuirks() {
    }

    private static Quirks load() {
        List<Object> list = new ArrayList<>();
        // A quirk object is created only when its device check passes, so the list holds just the
        // quirks that apply.
        if (ExtraOutputSizesQuirk.load()) {
            list.add(new ExtraOutputSizesQuirk());
        }
        if (ExcludedSupportedSizesQuirk.load()) {
            list.add(new ExcludedSupportedSizesQuirk());
        }
        if (SessionQuirk.load()) {
            list.add(new SessionQuirk());
        }
        return new Quirks(list);
    }

    public static final class Quirks {
        private final List<Object> list;

        Quirks(List<Object> list) {
            this.list = list;
        }

        /** The quirk of that class, or null when the device does not have it. */
        public <T> T get(Class<T> type) {
            for (Object quirk : list) {
                // Exact class match: an instance of a subclass of type is not returned.
                if (quirk.getClass() == type) {
                    return type.cast(quirk);
                }
            }
            return null;
        }
    }
}
