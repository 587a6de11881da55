/*
 * Models one contest participant as a Realm object whose annotated fields come from JSON through
 * Gson. The fields contestKey, voteCountData and internalUpdateTime carry no Gson annotations and
 * are filled locally. Vote counts live in separate VoteCountData rows that share the participant's
 * key. The two static queries join those rows onto participants: inside a write transaction they
 * link the managed rows directly, and outside one they work on detached copies made with
 * copyFromRealm. Image lookups go to a shared image helper, which reads this object through
 * ImageIdentifierInterface.
 */
package com.belsatro.sdk.db.realm.model.contest;

import androidx.annotation.Nullable;

import image.ImageRequest;

import chooser.ImageChooserOptions;

import contest.ParticipantOrder;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class BelsatroParticipantData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "C-ParticipantData";

    /**
     * Realm keeps one row per primary key, and both static lookups match VoteCountData rows
     * against this same value.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("created")
    @Expose
    private Date created;

    @SerializedName("updated")
    @Expose
    private Date updated;

    @SerializedName("number_string")
    @Expose
    private String numberString;

    @SerializedName("running_number")
    @Expose
    private int runningNumber;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("video")
    @Expose
    private BelsatroVideoData video;

    @Nullable
    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    @SerializedName("alts")
    @Expose
    private RealmList<BelsatroSubParticipant> alts;

    @SerializedName("custom_data")
    @Expose
    private BelsatroCustomData customData;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("article_key")
    @Expose
    private String articleKey;

    /**
     * This field is not read from JSON, yet getContestParticipants filters on it, so it must be
     * set before saving or the participant is never found for its contest.
     */
    private String contestKey;

    /**
     * The static queries join this in; when it is null, getVoteCountData falls back to building a
     * value from key and contestKey.
     */
    private VoteCountData voteCountData;

    private Date internalUpdateTime;

    /**
     * Stamping the current time here keeps the non-null contract of getInternalUpdateTime for
     * newly constructed objects.
     */
    public BelsatroParticipantData() {
        this.internalUpdateTime = BelsatroUtil.time().getDateNow();
    }

    public RealmList<BelsatroSubParticipant> getAlts() {
        return alts;
    }

    public String getArticleKey() {
        return articleKey;
    }

    public String getContestKey() {
        return contestKey;
    }

    public Date getCreated() {
        return created;
    }

    public BelsatroCustomData getCustomData() {
        return customData;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public final ImageRequest getImageChooser(ImageChooserOptions options) {
        return BelsatroUtil.image().getImageChooser(this, options);
    }

    @Override
    public final ImageRequest getImageChooser() {
        return BelsatroUtil.image().getImageChooser(this);
    }

    /**
     * Returns null when there is no image, instead of dereferencing a missing image.
     */
    @Override
    public String getImageKey() {
        return getImage() != null ? getImage().getKey() : null;
    }

    @NotNull
    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public String getNumberString() {
        return numberString;
    }

    public int getRunningNumber() {
        return runningNumber;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdated() {
        return updated;
    }

    public BelsatroVideoData getVideo() {
        return video;
    }

    /**
     * Without joined data it returns what VoteCountData.create builds from key and contestKey.
     * That value is not stored in the field, so it is rebuilt on every call.
     */
    public VoteCountData getVoteCountData() {
        if (voteCountData != null) {
            return voteCountData;
        } else {
            return VoteCountData.create(key, contestKey);
        }
    }

    public void setAlts(RealmList<BelsatroSubParticipant> alts) {
        this.alts = alts;
    }

    public void setArticleKey(String articleKey) {
        this.articleKey = articleKey;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void setInternalUpdateTime(@NotNull Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNumberString(String numberString) {
        this.numberString = numberString;
    }

    public void setRunningNumber(int runningNumber) {
        this.runningNumber = runningNumber;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setVideo(BelsatroVideoData video) {
        this.video = video;
    }

    public void setVoteCountData(VoteCountData voteCountData) {
        this.voteCountData = voteCountData;
    }

    /**
     * Finds one participant by key and attaches the VoteCountData row with the same key. It
     * returns null for a null key or when no participant matches.
     */
    public static BelsatroParticipantData getContestParticipant(Realm realm, String contestParticipantKey) {
        if (contestParticipantKey == null) {
            return null;
        }
        BelsatroParticipantData realmData = realm.where(BelsatroParticipantData.class).equalTo("key", contestParticipantKey).findFirst();
        if (realmData != null) {
            VoteCountData realmVoteCountData = realm.where(VoteCountData.class).equalTo("key", contestParticipantKey).findFirst();
            // Managed objects may only be changed inside a write transaction, so here the managed
            // row, possibly null, is linked straight into the stored participant and the link is
            // persisted.
            if (realm.isInTransaction()) {
                realmData.setVoteCountData(realmVoteCountData);
            } else { // copy data if not in transaction.
                // Outside a transaction the managed participant cannot be modified, so it is
                // detached and the counts are set on the copy, which becomes the returned value.
                BelsatroParticipantData data = realm.copyFromRealm(realmData);
                if (realmVoteCountData != null) {
                    realmVoteCountData = realmVoteCountData.isManaged() ? realm.copyFromRealm(realmVoteCountData) : realmVoteCountData;
                    // If the nested my-votes object is still managed, it is replaced with a
                    // detached copy before the counts are attached.
                    BelsatroMyVotes realmMyVotes = realmVoteCountData.getMyVotes();
                    if (realmMyVotes.isManaged()) {
                        BelsatroMyVotes myVotes = realm.copyFromRealm(realmMyVotes);
                        realmVoteCountData.setMyVotes(myVotes);
                    }
                    data.setVoteCountData(realmVoteCountData);
                }
                realmData = data;
            }
        }
        return realmData;
    }

    /**
     * Returns the participants of one contest in the requested order; a null order leaves Realm's
     * query order. Afterwards, each result is matched to its VoteCountData through a map keyed by
     * participant key.
     */
    public static RealmResults<BelsatroParticipantData> getContestParticipants(Realm realm, String contestKey, ParticipantOrder order) {
        RealmQuery<BelsatroParticipantData> query = realm.where(BelsatroParticipantData.class).equalTo("contestKey", contestKey);
        RealmResults<BelsatroParticipantData> realmParticipantResults = null;
        // Sort results by field
        if (order != null) {
            switch (order) {
                case RUNNING_NUMBER:
                    // Sorts descending, so the highest running number comes first, for example 12,
                    // 7, 3.
                    realmParticipantResults = query.sort("runningNumber", Sort.DESCENDING).findAll();
                    break;
                case PARTICIPATED:
                // Both participation orders sort on the created date, newest first.
                case CONTEST_PARTICIPATION_TIME:
                    realmParticipantResults = query.sort("created", Sort.DESCENDING).findAll();
                    break;
                case HIGHEST_RATED:
                    // The sort follows the stored link to the vote counts, so only links that were
                    // persisted earlier in a transaction affect the order.
                    realmParticipantResults = query.sort("voteCountData.totalVoteCount", Sort.DESCENDING).findAll();
                    break;
                case MY_HIGHEST_RATED:
                    realmParticipantResults = query.sort("voteCountData.myVotes.totalCount", Sort.DESCENDING).findAll();
                    break;
                default:
                    // Any order not listed above falls back to the highest-rated sort.
                    realmParticipantResults = query.sort("voteCountData.totalVoteCount", Sort.DESCENDING).findAll();
                    break;
            }
        } else {
            realmParticipantResults = query.findAll();
        }
        // Fill in the missing vote count data
        if (realmParticipantResults != null && !realmParticipantResults.isEmpty()) {
            // A single query loads every vote row of the contest and indexes it by key, so each
            // participant costs one map lookup rather than a query. A participant without a row
            // gets null, and if two rows shared a key the later one would win.
            final HashMap<String, VoteCountData> voteCountDataHashMap = new HashMap<>();
            RealmResults<VoteCountData> realmVoteResults = realm.where(VoteCountData.class).equalTo("contestKey", contestKey).findAll();
            for (VoteCountData data : realmVoteResults) {
                voteCountDataHashMap.put(data.getKey(), data);
            }

            for (BelsatroParticipantData participantData : realmParticipantResults) {
                VoteCountData voteData = voteCountDataHashMap.get(participantData.getKey());
                if (realm.isInTransaction()) {
                    // In a transaction each managed participant is linked to its row, or unlinked
                    // when the lookup gave null, which persists the join.
                    participantData.setVoteCountData(voteData);
                } else {
                    // Outside a transaction the counts are set only on a detached copy that is
                    // then discarded, so the returned results never carry them; a caller that
                    // shows the counts reads in a transaction, as the participant list does.
                    BelsatroParticipantData data = realm.copyFromRealm(participantData);
                    if (voteData != null) {
                        voteData = voteData.isManaged() ? realm.copyFromRealm(voteData) : voteData;
                        BelsatroMyVotes realmMyVotes = voteData.getMyVotes();
                        if (realmMyVotes.isManaged()) {
                            BelsatroMyVotes myVotes = realm.copyFromRealm(realmMyVotes);
                            voteData.setMyVotes(myVotes);
                        }
                        data.setVoteCountData(voteData);
                    }
                }
            }
        }
        return realmParticipantResults;
    }
}
