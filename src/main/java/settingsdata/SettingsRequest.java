package settingsdata;

/** What the settings request sends about the app and the device. */
public final class SettingsRequest {
    public final String appId;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    public final Object idManager;
    public final String instanceId;
    public final String displayVersion;
    public final String buildVersion;
    public final int mechanism;

    /**
     * All values are stored as given: the OS and app versions each in their display and build
     * forms, with mechanism kept as an int.
     */
    public SettingsRequest(String appId, String deviceModel, String osBuildVersion, String osDisplayVersion,
            Object idManager, String instanceId, String displayVersion, String buildVersion, int mechanism) {
        this.appId = appId;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.idManager = idManager;
        this.instanceId = instanceId;
        this.displayVersion = displayVersion;
        this.buildVersion = buildVersion;
        this.mechanism = mechanism;
    }
}
