/*
 * Holds two star-vote limits, one for the whole contest and one per participant, as a plain Realm
 * model with no parsing of its own; both stay 0 until set.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_StarVoteConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StarVoteConfig extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_StarVoteConfigRealmProxyInterface {

    public static final int UNLIMITED_VOTES = -1;

    private int max_star_votes_in_contest;
    private int max_star_votes_per_participant;


    public StarVoteConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters read through realmGet$ so a managed proxy returns the stored value instead of this
     * plain field.
     */
    public int getMax_star_votes_in_contest() {
        return realmGet$max_star_votes_in_contest();
    }

    public int getMax_star_votes_per_participant() {
        return realmGet$max_star_votes_per_participant();
    }

    public void setMax_star_votes_in_contest(int c) {
        realmSet$max_star_votes_in_contest(c);
    }

    public void setMax_star_votes_per_participant(int p) {
        realmSet$max_star_votes_per_participant(p);
    }

    @Override
    public int realmGet$max_star_votes_in_contest() {
        return max_star_votes_in_contest;
    }

    @Override
    public int realmGet$max_star_votes_per_participant() {
        return max_star_votes_per_participant;
    }

    @Override
    public void realmSet$max_star_votes_in_contest(int max_star_votes_in_contest) {
        this.max_star_votes_in_contest = max_star_votes_in_contest;
    }

    @Override
    public void realmSet$max_star_votes_per_participant(int max_star_votes_per_participant) {
        this.max_star_votes_per_participant = max_star_votes_per_participant;
    }
}
