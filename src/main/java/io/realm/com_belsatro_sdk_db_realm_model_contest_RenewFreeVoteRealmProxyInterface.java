package io.realm;

import java.util.Date;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.RenewFreeVote}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_RenewFreeVoteRealmProxyInterface {
    /**
     * cooldown and days_between are primitive ints; time is a Date that may be null.
     */
    public int realmGet$cooldown();
    public void realmSet$cooldown(int value);
    public int realmGet$days_between();
    public void realmSet$days_between(int value);
    public Date realmGet$time();
    public void realmSet$time(Date value);
}
