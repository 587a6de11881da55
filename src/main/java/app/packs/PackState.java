package app.packs;

import java.util.Map;

/** Status of each asset pack by name. */
public final class PackState {
    public final Map<String, Integer> packStatuses;

    public PackState(Map<String, Integer> packStatuses) {
        // Keeps the given map itself, so later changes to it show here.
        this.packStatuses = packStatuses;
    }
}
