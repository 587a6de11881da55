package app.analytics;

/** The app a measurement call is made for: its id and its default consent string. */
public class AppInfo {
    /**
     * The key of this app's state in MeasurementManager.getAppState.
     */
    public final String appId;
    public final String consentValue;

    public AppInfo(String appId, String consentValue) {
        this.appId = appId;
        this.consentValue = consentValue;
    }
}
