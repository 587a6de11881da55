package app.analytics;

import java.util.HashMap;
import java.util.Map;

import measurement.ConsentType;

/** Remote measurement configs by app id, and the consents they grant. */
public class ConfigStore {
    private final Map<String, Object> configs = new HashMap<>();
    private final Map<String, ConsentSettings> consents = new HashMap<>();

    /**
     * Config and consent are stored together under one app id, so the two maps always have the
     * same keys.
     */
    public synchronized void putConfig(String appId, Object config, ConsentSettings consent) {
        configs.put(appId, config);
        consents.put(appId, consent);
    }

    public synchronized Object getConfig(String appId) {
        return configs.get(appId);
    }

    /** Whether the app's config grants the consent type; an app without one grants nothing. */
    public synchronized boolean isConsentAllowed(String appId, ConsentType type) {
        ConsentSettings consent = consents.get(appId);
        // An app with a config grants every type its consent does not deny, unset types included.
        return consent != null && consent.isGranted(type);
    }
}
