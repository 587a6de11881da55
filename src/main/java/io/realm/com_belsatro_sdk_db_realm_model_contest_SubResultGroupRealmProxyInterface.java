package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.SubResultGroup}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_SubResultGroupRealmProxyInterface {
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$contestID();
    public void realmSet$contestID(String value);
    public String realmGet$group_id();
    public void realmSet$group_id(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    /**
     * The group and sub-group ids are plain strings, so nothing here links a sub-group to its
     * group object.
     */
    public String realmGet$sub_group_id();
    public void realmSet$sub_group_id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * unique_voters is a primitive int, so it reads 0 rather than null when no count was stored.
     */
    public int realmGet$unique_voters();
    public void realmSet$unique_voters(int value);
}
