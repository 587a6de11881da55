package app.analytics;

/** The measurement service binder side: runs its calls on the manager. */
public class AnalyticsService {
    public final MeasurementManager manager;

    /**
     * Binder calls act on the state of this one manager.
     */
    public AnalyticsService(MeasurementManager manager) {
        this.manager = manager;
    }
}
