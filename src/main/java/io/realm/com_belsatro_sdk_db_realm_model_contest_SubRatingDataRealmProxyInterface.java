package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.SubRatingData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_SubRatingDataRealmProxyInterface {
    /**
     * currentAverage is a double, the only floating-point field here; maxVotes is an int.
     */
    public double realmGet$currentAverage();
    public void realmSet$currentAverage(double value);
    public String realmGet$icon_res();
    public void realmSet$icon_res(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$maxVotes();
    public void realmSet$maxVotes(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
