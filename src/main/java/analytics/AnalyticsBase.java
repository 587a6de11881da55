package analytics;

/** Analytics connection. */
public interface AnalyticsBase {
}
