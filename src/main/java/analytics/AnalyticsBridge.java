package analytics;

/** The analytics connector a Firebase component asks for; Crashlytics only asks whether one is provided. */
public interface AnalyticsBridge {
}
