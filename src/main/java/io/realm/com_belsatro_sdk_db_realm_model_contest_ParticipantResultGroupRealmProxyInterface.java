package io.realm;

import com.belsatro.sdk.db.realm.model.contest.SubResultGroup;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.ParticipantResultGroup}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_ParticipantResultGroupRealmProxyInterface {
    public SubResultGroup realmGet$subGroup();
    public void realmSet$subGroup(SubResultGroup value);
    /**
     * subGroupID is a String stored beside the subGroup link; the two are set separately.
     */
    public String realmGet$subGroupID();
    public void realmSet$subGroupID(String value);
    public int realmGet$uniqueVoters();
    public void realmSet$uniqueVoters(int value);
}
