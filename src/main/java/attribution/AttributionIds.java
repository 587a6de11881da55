package attribution;

/** The attribution and advertising ids of this device, where the device gives them. */
public final class AttributionIds {
    public final String attributionId;
    public final String androidAdvertiserId;
    /**
     * Stored as given. Nothing here clears the ids when this is true.
     */
    public final boolean limitTracking;

    public AttributionIds(String attributionId, String androidAdvertiserId, boolean limitTracking) {
        this.attributionId = attributionId;
        this.androidAdvertiserId = androidAdvertiserId;
        this.limitTracking = limitTracking;
    }
}
