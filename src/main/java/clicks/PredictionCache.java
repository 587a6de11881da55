package clicks;

import java.util.HashMap;
import java.util.Map;

/** Predicted events kept by view path id. */
public final class PredictionCache {
    /**
     * Process-wide and never cleared; touch it only through the synchronized methods.
     */
    private static final Map<String, String> PREDICTIONS = new HashMap<>();

    private PredictionCache() {
    }

    public static synchronized void put(String pathId, String prediction) {
        PREDICTIONS.put(pathId, prediction);
    }

    /**
     * Null when no prediction is stored for the id.
     */
    public static synchronized String get(String pathId) {
        return PREDICTIONS.get(pathId);
    }
}
