package app.analytics;

import java.util.EnumMap;
import java.util.Map;

import measurement.ConsentType;

/** Resolved consent: the state of each type, whether the user is in a DMA region, the CPS display string. */
public class ConsentResult {
    /**
     * resolveConsent fills every type, but a value is still null when neither source sets it.
     */
    public final Map<ConsentType, Boolean> states = new EnumMap<>(ConsentType.class);
    public Boolean dmaRegion;
    public String cpsDisplay;
}
