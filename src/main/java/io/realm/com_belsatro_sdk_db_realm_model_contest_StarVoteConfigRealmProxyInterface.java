package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.StarVoteConfig}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_StarVoteConfigRealmProxyInterface {
    /**
     * Both limits are primitive ints, so an unset limit reads as zero.
     */
    public int realmGet$max_star_votes_in_contest();
    public void realmSet$max_star_votes_in_contest(int value);
    public int realmGet$max_star_votes_per_participant();
    public void realmSet$max_star_votes_per_participant(int value);
}
