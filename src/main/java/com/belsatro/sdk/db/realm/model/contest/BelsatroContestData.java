package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONObject;

/**
 * A contest stored in Realm, keyed by "key". Its contest-wide vote counts live in the
 * VoteCountData row with the contest's key and are attached on read.
 */
public class BelsatroContestData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    /**
     * Where a contest is in its voting period, from its config's start and end.
     */
    public enum ContestState {
        SETUP, ANNOUNCED, RUNNING, FINISHED;

        /**
         * SETUP when there is no contest or no start time yet.
         */
        public static ContestState getContestState(BelsatroContestData contest) {
            // A null contest is allowed and yields SETUP.
            BelsatroContestConfig config = contest != null ? contest.getContestConfig() : null;
            if (config == null || config.getStart() == null) {
                return SETUP;
            }
            // Uses the device clock, so a wrong device time shifts the state.
            Date now = new Date();
            // The start instant itself already counts as running.
            if (now.before(config.getStart())) {
                return ANNOUNCED;
            }
            // Without an end time a started contest stays RUNNING. At exactly the end time it is
            // FINISHED.
            if (config.getEnd() != null && !now.before(config.getEnd())) {
                return FINISHED;
            }
            return RUNNING;
        }
    }

    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * "contest", "participate", "rating", "ordering", "vote_only", ...
     */
    @SerializedName("contest_type")
    @Expose
    private String contestType;

    /**
     * Look of the vote controls, e.g. "one_vs_one" or "swipe".
     */
    @SerializedName("skin_type")
    @Expose
    private String skinType;

    @SerializedName("shop_key")
    @Expose
    private String shopKey;

    /**
     * Token sent back with each vote.
     */
    @SerializedName("veri")
    @Expose
    private String veri;

    @SerializedName("participant_count")
    @Expose
    private int participantCount;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    @SerializedName("video")
    @Expose
    private BelsatroVideoData video;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("custom_data")
    @Expose
    private BelsatroCustomData customData;

    @SerializedName("contest_config")
    @Expose
    private BelsatroContestConfig contestConfig;

    private VoteCountData voteCountData;

    /**
     * Local timestamp, set on construction and replaced through setInternalUpdateTime.
     */
    private Date internalUpdateTime;

    /**
     * Gson uses this no-argument constructor, so parsed contests are stamped with the time they
     * were parsed.
     */
    public BelsatroContestData() {
        this.internalUpdateTime = new Date();
    }

    /**
     * Returns null for a null key or an unknown contest. Inside a transaction the managed object
     * is returned with its counts linked; outside one, a detached copy.
     */
    public static BelsatroContestData getContest(Realm realm, String contestKey) {
        if (contestKey == null) {
            return null;
        }
        BelsatroContestData realmData = realm.where(BelsatroContestData.class).equalTo("key", contestKey).findFirst();
        if (realmData != null) {
            VoteCountData realmVoteCountData = realm.where(VoteCountData.class).equalTo("key", contestKey).findFirst();
            // Managed objects may only be changed inside a write transaction, so outside one the
            // contest is copied before the counts are attached.
            if (realm.isInTransaction()) {
                if (realmVoteCountData != null) {
                    // Inside a transaction this stores the link in the database, not only in
                    // memory.
                    realmData.setVoteCountData(realmVoteCountData);
                }
            } else {
                // The copy is detached: later changes to it are not written back, and it may be
                // passed to other threads.
                BelsatroContestData data = realm.copyFromRealm(realmData);
                if (realmVoteCountData != null) {
                    // The counts are copied as well, so the detached contest holds no managed
                    // reference.
                    data.setVoteCountData(realm.copyFromRealm(realmVoteCountData));
                }
                realmData = data;
            }
        }
        return realmData;
    }

    public BelsatroContestConfig getContestConfig() {
        return contestConfig;
    }

    public String getContestType() {
        return contestType;
    }

    public JSONObject getCustomData() {
        // Null when the contest has no custom data.
        return customData != null ? customData.getJSON() : null;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public String getImageKey() {
        return image != null ? image.getKey() : null;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    /**
     * A limit of -1 is unlimited; without a free-vote config no free votes are given.
     */
    public int getMaxFreeVotesInContest() {
        BelsatroFreeVote free = contestConfig != null ? contestConfig.getFree() : null;
        return free != null ? free.getMaxContest() : 0;
    }

    /**
     * Same rule as the contest-wide limit: -1 is unlimited, and it is 0 without a free-vote
     * config.
     */
    public int getMaxFreeVotesPerParticipant() {
        BelsatroFreeVote free = contestConfig != null ? contestConfig.getFree() : null;
        return free != null ? free.getMaxParticipant() : 0;
    }

    /**
     * 0 when there is no paid-vote config.
     */
    public int getMaxPaidVotesInContest() {
        BelsatroPaidVote paid = contestConfig != null ? contestConfig.getPaid() : null;
        return paid != null ? paid.getMaxContest() : 0;
    }

    public int getMaxPaidVotesPerParticipant() {
        BelsatroPaidVote paid = contestConfig != null ? contestConfig.getPaid() : null;
        return paid != null ? paid.getMaxParticipant() : 0;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public BelsatroRenewFreeVote getRenewFreeVote() {
        return contestConfig != null ? contestConfig.getRenewFreeVote() : null;
    }

    public String getShopKey() {
        return shopKey;
    }

    public String getSkinType() {
        return skinType;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getVeri() {
        return veri;
    }

    public BelsatroVideoData getVideo() {
        return video;
    }

    /**
     * Never returns null: when no counts are attached, a fresh VoteCountData under the contest's
     * key is built, so changes to it are not stored on this object.
     */
    public VoteCountData getVoteCountData() {
        // The fresh row uses the contest key as both key and contestKey, matching the contest-wide
        // row.
        return voteCountData != null ? voteCountData : VoteCountData.create(key, key);
    }

    public boolean isPaidVoteAllowed() {
        // -1 (unlimited) counts as allowed. For example, a contest limit of -1 with a participant
        // limit of 0 gives false.
        return getMaxPaidVotesInContest() != 0 && getMaxPaidVotesPerParticipant() != 0;
    }

    public boolean isRemoveVoteAllowed() {
        return contestConfig != null && contestConfig.isVoteRemovalAllowed();
    }

    /**
     * Used free votes come back when the renewal config has a cooldown or a day interval.
     */
    public boolean isRenewEnabled() {
        BelsatroRenewFreeVote renew = getRenewFreeVote();
        // Zero or negative values in both fields turn renewal off.
        return renew != null && (renew.getCooldown() > 0 || renew.getDaysBetween() > 0);
    }

    public boolean isRunning() {
        return ContestState.getContestState(this) == ContestState.RUNNING;
    }

    /**
     * Whether vote counts are hidden now, from the config's vote visibility.
     */
    public boolean isVotesHidden() {
        String visibility = contestConfig != null ? contestConfig.getVoteVisibility() : null;
        if (visibility == null) {
            return false;
        }
        // "always" and any unlisted value fall to the default and show counts.
        switch (visibility) {
            case "hidden":
            case "never":
                return true;
            case "hidden_until_end":
                // Counts stay hidden in SETUP, ANNOUNCED and RUNNING alike.
                return ContestState.getContestState(this) != ContestState.FINISHED;
            case "hidden_until_vote":
                // Uses the contest-wide counts. When none are attached the fresh row has no votes,
                // so counts stay hidden.
                return !getVoteCountData().hasVoted();
            default:
                return false;
        }
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setVoteCountData(VoteCountData voteCountData) {
        this.voteCountData = voteCountData;
    }
}
