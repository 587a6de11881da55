package analytics;

import java.util.HashMap;
import java.util.List;

/** App events waiting to be stored, grouped by token and app id. */
public final class EventBatch {
    /**
     * Equal token/app id pairs map to one list.
     */
    public final HashMap<AppTokenPair, List<AnalyticsEvent>> events = new HashMap<>();
}
