package measurement;

/** The consent types, in the order of their codes in a consent string. */
public enum ConsentType {
    /**
     * Declaration order is the order of codes in a consent string, so do not reorder.
     */
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage"),
    AD_USER_DATA("ad_user_data"),
    AD_PERSONALIZATION("ad_personalization");

    /** The consent bundle key of this type. */
    public final String key;

    ConsentType(String key) {
        this.key = key;
    }
}
