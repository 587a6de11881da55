package io.realm;

import com.belsatro.sdk.db.realm.model.contest.SubRatingData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.contest.RatingConfig}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_contest_RatingConfigRealmProxyInterface {
    public int realmGet$max_rating();
    public void realmSet$max_rating(int value);
    public int realmGet$max_votes_per_participant();
    public void realmSet$max_votes_per_participant(int value);
    /**
     * Unlike the raw positions lists elsewhere, this RealmList is typed to SubRatingData.
     */
    public RealmList<SubRatingData> realmGet$subrating_configs();
    public void realmSet$subrating_configs(RealmList<SubRatingData> value);
}
