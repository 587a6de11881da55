package app.packutil;

import app.packs.PackException;
import app.packs.PackState;

/** Checks loaded asset pack state. */
public final class PackUtil {
    private PackUtil() {}

    public static void verify(PackState state) {
        // An empty map passes, and only the names are checked.
        for (String name : state.packStatuses.keySet()) {
            if (name == null || name.isEmpty()) {
                throw new PackException("Pack without name.");
            }
        }
    }
}
