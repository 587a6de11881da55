/*
 * Stores contest participants as Realm objects keyed by participant_key and turns server JSON into
 * them. Static query helpers select, sort or delete the participants of a contest, usually
 * filtering on the isSynced flag that both parsers set to true. There are two parse paths.
 * readData builds a detached object from a JsonObject without touching a Realm.
 * readSingleContestParticipant reuses the stored row for the key and copies nested images, videos,
 * info fields and votes into the Realm, so it must run inside a write transaction.
 * readContestParticipantsAndContest streams a whole response, storing the contest and its paging
 * token and returning the parsed participants.
 */
package com.belsatro.sdk.db.realm.model.contest;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.ImageChooserFactory;
import com.belsatro.sdk.service.image.ImageChooser;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.stream.JsonReader;

public class BelsatroContestParticipant extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "ContestParticipant";

    /**
     * Data-type tag handed to the contest reader when a contest arrives inside a participant
     * listing.
     */
    public static final String DATA_TYPE_STATIC = "data_type_static";
    public static final String DATA_TYPE_ACTIVE = "data_type_active";
    /**
     * Static, so Realm does not persist it; it is one plain HashMap shared by every caller in the
     * process.
     */
    public static final Map<String, Long> LAST_UPDATE_TIMES = new HashMap<>();

    /**
     * Realm keeps one row per key; getWithPrimaryKey, getContestParticipant and delete all match
     * on this value.
     */
    @PrimaryKey
    private String participant_key;
    /**
     * Links the participant to its contest; every list query filters on it.
     */
    private String contest_key;
    /**
     * Taken from JSON only while the current value is not negative; the RUNNING_NUMBER order sorts
     * on it.
     */
    private long running_number;

    private String number_string;

    private Date participated;

    private String title, story;
    private long vote_count;
    private int rater_count;
    /**
     * The HIGHEST_RATED order sorts on this value, highest first.
     */
    private double ratio;
    private RealmList<BelsatroImageData> alt_images;

    private BelsatroImageData image;
    private BelsatroVideoData video;

    /**
     * Both readers set this to true; the list queries select on it and removeUnsyncedParticipants
     * deletes every row still false.
     */
    private boolean isSynced = false;
    /**
     * Vote totals of the current user; the count getters read null as zero, and MY_HIGHEST_RATED
     * sorts on its total_count.
     */
    private MyVotes my_votes;

    private RealmList<ParticipantInfoField> info_fields;
    /**
     * The subgroup query matches on the subGroupID of these linked groups.
     */
    private RealmList<ParticipantResultGroup> resultGroups;

    /**
     * Set to the parse time on every parse by either reader, not taken from the server.
     */
    private Date internalUpdateTime;
    /**
     * Only changed through its setter; getInternalActiveUpdateTime exposes it to
     * DataUpdateInterface.
     */
    private Date internalActiveDataUpdateTime;

    private String status;

    /**
     * With a primary key at most one row matches; no match leaves the Realm unchanged. Realm
     * requires an open write transaction for the delete.
     */
    public static void delete(Realm realm, String participant_key) {
        RealmResults<BelsatroContestParticipant> result = realm.where(BelsatroContestParticipant.class).equalTo("participant_key", participant_key).findAll();
        result.deleteAllFromRealm();
    }

    /**
     * Removes the participants whose linked image has this image_id, not the image rows
     * themselves; participants without an image never match.
     */
    public static void deleteImage(Realm realm, String image_id) {
        RealmResults<BelsatroContestParticipant> result = realm.where(BelsatroContestParticipant.class).equalTo("image.image_id", image_id).findAll();
        result.deleteAllFromRealm();
    }

    /**
     * Returns null when no participant has this key.
     */
    public static BelsatroContestParticipant getContestParticipant(Realm realm, String participant_key) {
        return realm.where(BelsatroContestParticipant.class).equalTo("participant_key", participant_key).findFirst();
    }

    /**
     * Shortcut that restricts the result to synced participants.
     */
    public static RealmResults<BelsatroContestParticipant> getContestParticipants(Realm realm, String contest_key, FetchContestParticipants.ParticipantOrder order) {
        return getContestParticipants(realm, contest_key, order, true);
    }

    /**
     * A participant matches when any of its linked result groups has this subGroupID, as Realm
     * link queries work; only synced rows are kept, in Realm's default order.
     */
    public static RealmResults<BelsatroContestParticipant> getContestParticipantsInSubGroup(Realm realm, String contest_key, String subgroupId) {
        RealmQuery<BelsatroContestParticipant> query = realm.where(BelsatroContestParticipant.class)
                .equalTo("contest_key", contest_key);
        query.equalTo("isSynced", true);
        query.equalTo("resultGroups.subGroupID", subgroupId);

        RealmResults<BelsatroContestParticipant> result = query.findAll();
        Logger2.d(TAG, "getContestParticipantsInSubGroup[%s]: %d", subgroupId, result.size());
        return result;
    }

    /**
     * A null synced drops the isSynced filter so both states come back; true or false keeps only
     * that state. Every chosen order sorts descending, a null order keeps Realm's default order,
     * and an order without its own case falls back to vote_count.
     */
    public static RealmResults<BelsatroContestParticipant> getContestParticipants(Realm realm, String contest_key, FetchContestParticipants.ParticipantOrder order, Boolean synced) {
        RealmQuery<BelsatroContestParticipant> query = realm.where(BelsatroContestParticipant.class).equalTo("contest_key", contest_key);
        if(synced != null) {
            query.equalTo("isSynced", synced);
        }
        RealmResults<BelsatroContestParticipant> result = null;
        if(order != null) {
            switch (order) {
                case HIGHEST_RATED:
                    result = query.sort("ratio", Sort.DESCENDING).findAll();
                    break;
                case MY_HIGHEST_RATED:
                    result = query.sort("my_votes.total_count", Sort.DESCENDING).findAll();
                    break;
                case RUNNING_NUMBER:
                    result = query.sort("running_number", Sort.DESCENDING).findAll();
                    break;
                case CONTEST_PARTICIPATION_TIME:
                    result = query.sort("participated", Sort.DESCENDING).findAll();
                    break;

                default:
                    result = query.sort("vote_count", Sort.DESCENDING).findAll();
                    break;
            }
        } else {
            result = query.findAll();
        }

        Logger2.d(TAG, "contest with key: " + contest_key + " has " + result.size() + " participants!");

        return result;
    }

    /**
     * Builds a detached participant that belongs to no Realm. Nested image, video, alt image, info
     * field and result group data come from their own readData methods and nothing is looked up or
     * copied, so the caller must copy the result to store it. Null input returns null; a missing
     * participant_key fails on get(...).getAsString().
     */
    public static BelsatroContestParticipant readData(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        String participantKey = jsonObject.get("participant_key").getAsString();
        BelsatroContestParticipant data = new BelsatroContestParticipant();
        data.setParticipant_key(participantKey);
        // A freshly created object has no vote data, so this always starts a new MyVotes.
        MyVotes myVotes = data.getMy_votes();
        if (myVotes == null) {
            myVotes = new MyVotes();
        }

        data.setInternalUpdateTime(new Date());
        Gson gson = BelsatroRealm.getGsonParser();

        // Entries are handled in the JSON object's order; keys without a case are ignored by the
        // switch.
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            switch (entry.getKey()) {
                case "status":
                    data.setStatus(entry.getValue().getAsString());
                    break;
                case "contest_key":
                    data.setContest_key(entry.getValue().getAsString());
                    break;
                case "running_number":
                    // A new object starts at 0, so the JSON value is taken; only a negative
                    // current value would be kept.
                    if (data.getRunning_number() >= 0) {
                        data.setRunning_number(entry.getValue().getAsLong());
                    }
                    break;
                case "number_string":
                    data.setNumber_string(entry.getValue().getAsString());
                    break;
                case "title":
                    data.setTitle(entry.getValue().getAsString());
                    break;
                case "story":
                    data.setStory(entry.getValue().getAsString());
                    break;
                case "ratio":
                    Logger2.d(TAG, "ratio set to: " + entry.getValue().getAsDouble());
                    data.setRatio(entry.getValue().getAsDouble());
                    break;
                case "vote_count":
                    // Read as an int and widened into the long field.
                    data.setVote_count(entry.getValue().getAsInt());
                    break;
                case "rater_count":
                    data.setRater_count(entry.getValue().getAsInt());
                    break;
                case "image":
                    data.setImage(BelsatroImageData.readData(entry.getValue().getAsJsonObject()));
                    break;
                case "video":
                    data.setVideo(BelsatroVideoData.readData(entry.getValue().getAsJsonObject()));
                    break;

                case "participated":
                    String participatedStr = entry.getValue().getAsString();
                    // An empty string leaves participated unset instead of failing in the time
                    // parser.
                    if (!TextUtils.isEmpty(participatedStr)) {
                        data.setParticipated(BelsatroUtil.time().parseServerTime(participatedStr));
                    }
                    break;
                case "sub_groups":
                    // Result groups are read only when the same JSON object also carries
                    // contest_key, wherever that key sits in the object.
                    JsonElement element = jsonObject.get("contest_key");
                    if (element != null) {
                        data.setResultGroups(ParticipantResultGroup.readDataArray(entry.getValue().getAsJsonArray()));
                    }
                    break;
                case "alt_images":
                    JsonArray altImageArray = entry.getValue().getAsJsonArray();
                    RealmList<BelsatroImageData> altImages = new RealmList<>();
                    // Every element must be a JSON object; the new list replaces any earlier alt
                    // images.
                    for (int i = 0; i < altImageArray.size(); i++) {
                        altImages.add(BelsatroImageData.readData(altImageArray.get(i).getAsJsonObject()));
                    }

                    data.setAlt_images(altImages);
                    break;
                case "info_fields":
                    JsonArray fieldArray = entry.getValue().getAsJsonArray();
                    RealmList<ParticipantInfoField> fields = new RealmList<>();
                    for (int i = 0; i < fieldArray.size(); i++) {
                        ParticipantInfoField p = ParticipantInfoField.readData(fieldArray.get(i).getAsJsonObject());
                        fields.add(p);
                        Logger2.d(TAG, "info[%s:%s]", p.getTitle(), p.getValue());
                    }
                    data.setInfo_fields(fields);
                    break;
            }
            // Every top-level entry is also offered to the vote reader. The my_votes object is
            // walked key by key, and a top-level key such as total_count would also land in the
            // votes.
            myVotes = readMyVotes(gson, myVotes, entry.getKey(), entry);
        }

        data.setMy_votes(myVotes);
        // Marks the object as coming from the server so the synced queries return it.
        data.setSynced(true);
        return data;
    }

    /**
     * Fills voteData from one JSON entry and returns the same instance. For my_votes it recurses
     * over the nested entries, so {"my_votes":{"total_count":3,"free_count":1}} sets total 3 and
     * free 1. Unknown keys leave it unchanged, and sub-ratings are built with Gson and stay
     * detached.
     */
    private static MyVotes readMyVotes(Gson gson, MyVotes voteData, String key, Map.Entry<String, JsonElement> entry) {
        switch (key) {
            case "my_votes":
                for (Map.Entry<String, JsonElement> entry2 : entry.getValue().getAsJsonObject().entrySet()) {
                    voteData = readMyVotes(gson, voteData, entry2.getKey(), entry2);
                }
                break;

            case "total_count":
                voteData.setTotal_count(entry.getValue().getAsInt());
                break;
            case "free_count":
                voteData.setFree_count(entry.getValue().getAsInt());
                break;

            case "star_count":
                voteData.setStar_count(entry.getValue().getAsInt());
                break;

            case "rating_value":
                voteData.setRating_value(entry.getValue().getAsInt());
                break;

            case "subratings":
                JsonArray subratingArray = entry.getValue().getAsJsonArray();
                RealmList<MySubRatingVote> list = new RealmList<>();
                for (JsonElement item : subratingArray) {
                    list.add(gson.fromJson(item, MySubRatingVote.class));
                }
                voteData.setSubratings(list);
                break;
        }
        return voteData;
    }

    /**
     * Same walk as readMyVotes, but each sub-rating is copied into the Realm as it is parsed, so
     * the list holds managed objects and an open write transaction is needed. Each subratings key
     * replaces the whole list instead of appending to it.
     */
    private static MyVotes parseMyVotes(Realm realm, Gson gson, MyVotes voteData, String key, Map.Entry<String, JsonElement> entry) {
        switch (key) {
            case "my_votes":
                for (Map.Entry<String, JsonElement> entry2 : entry.getValue().getAsJsonObject().entrySet()) {
                    voteData = parseMyVotes(realm, gson, voteData, entry2.getKey(), entry2);
                }
                break;

            case "total_count":
                voteData.setTotal_count(entry.getValue().getAsInt());
                break;
            case "free_count":
                voteData.setFree_count(entry.getValue().getAsInt());
                break;

            case "star_count":
                voteData.setStar_count(entry.getValue().getAsInt());
                break;

            case "rating_value":
                voteData.setRating_value(entry.getValue().getAsInt());
                break;

            case "subratings":
                JsonArray subratingArray = entry.getValue().getAsJsonArray();
                RealmList<MySubRatingVote> list = new RealmList<>();
                for (JsonElement item : subratingArray) {
                    list.add(realm.copyToRealm(gson.fromJson(item, MySubRatingVote.class)));
                }
                voteData.setSubratings(list);
                break;
        }
        return voteData;
    }

    /**
     * A null array gives an empty list, and every element must be a JSON object. Each element goes
     * through the Realm-aware reader, and a null result is added as it is.
     */
    public static List<BelsatroContestParticipant> readContestParticipants(Realm realm, JsonArray array) {
        List<BelsatroContestParticipant> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(readSingleContestParticipant(realm, array.get(i).getAsJsonObject()));
            }
        }
        return list;
    }

    /**
     * Walks one top-level object: contest is read and stored, participants are parsed, next holds
     * the paging token, and any other key is skipped. Any exception, including one from a
     * malformed stream, is logged and the list parsed so far is returned instead of being thrown.
     */
    public static List<BelsatroContestParticipant> readContestParticipantsAndContest(Realm realm, JsonReader reader) {
        List<BelsatroContestParticipant> list = new ArrayList<>();

        try {
            // The token is stored for the contest whether "next" comes before or after "contest"
            // in the stream.
            String nextToken = null;
            String contestKey = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                Logger2.d(TAG, "contest reader.nextName[%s]", name);
                switch (name) {
                    case "contest":
                        // nextToken is still null when contest comes before next, so null is saved
                        // here at first and the next case then saves the real token.
                        BelsatroContestData contest = BelsatroContestData.readSingleContest(realm, reader, DATA_TYPE_STATIC);
                        if(contest != null) {
                            contestKey = contest.getContest_key();
                            BelsatroSettings.config().setListNextToken(contestKey, nextToken);
                            // Stores the contest right away, inside the caller's write
                            // transaction.
                            realm.copyToRealmOrUpdate(contest);
                        }
                        break;

                    case "participants":
                        list.addAll(readContestParticipants(realm, reader));
                        break;

                    case "next":
                        nextToken = reader.nextString();
                        Logger2.d(TAG, "NextToken: %s", nextToken);
                        // If contest has not appeared yet, the token is saved later, when the
                        // contest case runs.
                        if (contestKey != null) {
                            BelsatroSettings.config().setListNextToken(contestKey, nextToken);
                        }
                        break;

                    default:
                        Logger2.d(TAG, "Skipping[%s]: ", name);
                        reader.skipValue();
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.w(e, TAG, "Problem storing participant data");
        }

        return list;
    }

    /**
     * Rows built by either reader are marked true, so only rows whose flag was set to false by
     * some other code are deleted.
     */
    public static void removeUnsyncedParticipants(Realm realm) {
        RealmResults<BelsatroContestParticipant> notSynced = realm.where(BelsatroContestParticipant.class).equalTo("isSynced", false).findAll();
        notSynced.deleteAllFromRealm();
    }

    /**
     * Reads the next value of the stream as a JsonObject and hands it to the object-based reader.
     */
    public static BelsatroContestParticipant readSingleContestParticipant(Realm realm, JsonReader reader) {
        return readSingleContestParticipant(realm, BelsatroUtil.api().readJsonObject(reader));
    }

    /**
     * Reuses the stored participant with this key, so fields missing from the JSON keep their
     * stored values and the setters write straight into the managed row. A new key starts a
     * detached object that the caller must copy. When BelsatroRealmHelper.isOutdated reports true
     * for the updated field, the stored row comes back untouched, isSynced and internalUpdateTime
     * included.
     */
    public static BelsatroContestParticipant readSingleContestParticipant(Realm realm, JsonObject jsonObject) {
        if (jsonObject == null) return null;

        String participantKey = jsonObject.get("participant_key").getAsString();
        BelsatroContestParticipant data = BelsatroRealmHelper.getWithPrimaryKey(realm,BelsatroContestParticipant.class,participantKey);
        if(data != null && BelsatroRealmHelper.isOutdated(data,"updated",jsonObject)) {
            return data;
        }

        if(data == null) {
            data = new BelsatroContestParticipant();
            data.setParticipant_key(participantKey);
        }

        // Existing vote data is updated in place, so counts absent from the JSON keep their old
        // values.
        MyVotes myVotes = data.getMy_votes();
        if (myVotes == null) {
            myVotes = new MyVotes();
        }

        data.setInternalUpdateTime(new Date());
        Gson gson = BelsatroRealm.getGsonParser();

        try {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                switch (entry.getKey()) {
                    case "status":
                        data.setStatus(entry.getValue().getAsString());
                        break;
                    case "contest_key":
                        data.setContest_key(entry.getValue().getAsString());
                        break;
                    case "number_string":
                        data.setNumber_string(entry.getValue().getAsString());
                        break;
                    case "title":
                        data.setTitle(entry.getValue().getAsString());
                        break;
                    case "story":
                        data.setStory(entry.getValue().getAsString());
                        break;
                    case "vote_count":
                        data.setVote_count(entry.getValue().getAsInt());
                        break;
                    case "running_number":
                        // For a stored row, a negative running_number is kept even when the server
                        // sends another one; otherwise the JSON value wins, so stored 4 and JSON 7
                        // give 7.
                        if (data.getRunning_number() >= 0) {
                            data.setRunning_number(entry.getValue().getAsLong());
                        }
                        break;
                    case "ratio":
                        Logger2.d(TAG, "ratio set to: " + entry.getValue().getAsDouble());
                        data.setRatio(entry.getValue().getAsDouble());
                        break;
                    case "rater_count":
                        data.setRater_count(entry.getValue().getAsInt());
                        break;
                    case "image":
                        BelsatroImageData image = BelsatroImageData.readSingleImage(realm, entry.getValue().getAsJsonObject());
                        // The image is copied or merged by its own key and the managed copy is
                        // linked, so the participant never points at a detached image.
                        data.setImage(realm.copyToRealmOrUpdate(image));
                        break;
                    case "video":
                        BelsatroVideoData video = BelsatroVideoData.readSingleVideo(realm, entry.getValue().getAsJsonObject());
                        data.setVideo(realm.copyToRealmOrUpdate(video));
                        break;

                    case "participated":
                        String participatedStr = entry.getValue().getAsString();
                        if (!TextUtils.isEmpty(participatedStr)) {
                            data.setParticipated(BelsatroUtil.time().parseServerTime(participatedStr));
                        }
                        break;
                    case "sub_groups":
                        JsonElement element = jsonObject.get("contest_key");
                        if (element != null) {
                            // Unlike readData, this passes the contest key to the group reader so
                            // the groups are stored for this contest.
                            data.setResultGroups(ParticipantResultGroup.readParticipantResultGroups(realm,element.getAsString(), entry.getValue().getAsJsonArray()));
                        }
                        break;
                    case "alt_images":
                        JsonArray altImageArray = entry.getValue().getAsJsonArray();
                        RealmList<BelsatroImageData> altImages = new RealmList<>();
                        for (int i = 0; i < altImageArray.size(); i++) {
                            BelsatroImageData altImage = BelsatroImageData.readSingleImage(realm, altImageArray.get(i).getAsJsonObject());
                            // Each alt image is stored or merged first, and the managed copy goes
                            // into the list.
                            altImages.add(realm.copyToRealmOrUpdate(altImage));
                        }

                        data.setAlt_images(altImages);
                        break;
                    case "info_fields":
                        JsonArray fieldArray = entry.getValue().getAsJsonArray();
                        RealmList<ParticipantInfoField> fields = new RealmList<>();
                        for (int i = 0; i < fieldArray.size(); i++) {
                            ParticipantInfoField p = ParticipantInfoField.readInfo(realm, fieldArray.get(i).getAsJsonObject());
                            fields.add(realm.copyToRealmOrUpdate(p));
                            Logger2.d(TAG, "info[%s:%s]", p.getTitle(), p.getValue());
                        }
                        // The elements were already copied one by one above; the list is copied
                        // once more before it is linked.
                        realm.copyToRealmOrUpdate(fields);
                        data.setInfo_fields(fields);
                        break;
                }
                myVotes = parseMyVotes(realm, gson, myVotes, entry.getKey(), entry);
            }

            // Copies the vote object into the Realm and links the managed copy to the participant.
            data.setMy_votes(realm.copyToRealm(myVotes));
        } catch (IOException e) {
            Logger2.w(e, TAG, "Error parsing contest!");
            throw new IllegalStateException(e);
        }
        data.setSynced(true);
        return data;
    }

    /**
     * Expects the reader to stand at a JSON array of participant objects and consumes it from
     * start to end, returning the participants in stream order. IOException reaches the caller.
     */
    public static List<BelsatroContestParticipant> readContestParticipants(Realm realm, JsonReader reader) throws IOException {
        List<BelsatroContestParticipant> list = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            BelsatroContestParticipant participant = readSingleContestParticipant(realm, reader);
            list.add(participant);
        }
        reader.endArray();
        return list;
    }

    /**
     * Prefers title; an empty or null title falls back to story, and a null story gives an empty
     * string, so the result is never null. For example, title "" and story "Run" give "Run".
     */
    public String getText() {
        String text = getTitle();

        if (TextUtils.isEmpty(text)) {
            text = getStory();
        }

        if (text == null) {
            text = "";
        }

        return text;
    }

    @Override
    public ImageChooser getImageChooser(BelsatroImageSize size) {
        // Image selection is left to the factory, with this participant as the image source.
        return ImageChooserFactory.create(this, size);
    }

    @Override
    public ImageChooser getImageChooser() {
        return ImageChooserFactory.create(this);
    }

    public RealmList<BelsatroImageData> getAlt_images() {
        return alt_images;
    }

    public String getContest_key() {
        return contest_key;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public String getImage_id() {
        // Null when no image is linked.
        return getImage() != null ? getImage().getImage_id() : null;
    }

    public RealmList<ParticipantInfoField> getInfo_fields() {
        return info_fields;
    }

    public Date getInternalActiveDataUpdateTime() {
        return internalActiveDataUpdateTime;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public Date getInternalActiveUpdateTime() {
        // DataUpdateInterface reads the active-data time through this alias.
        return getInternalActiveDataUpdateTime();
    }

    public MyVotes getMy_votes() {
        return my_votes;
    }

    /**
     * Zero when no vote data is stored; the star and total getters below follow the same rule.
     */
    public int getMy_free_vote_count() {
        MyVotes my_votes = getMy_votes();
        if (my_votes == null) {
            return 0;
        }
        return my_votes.getFree_count();
    }

    public int getMy_star_vote_count() {
        MyVotes my_votes = getMy_votes();
        if (my_votes == null) {
            return 0;
        }
        return my_votes.getStar_count();
    }

    public long getMyTotalVotes() {
        MyVotes my_votes = getMy_votes();
        if (my_votes == null) {
            return 0;
        }
        return my_votes.getTotal_count();
    }

    public String getNumber_string() {
        return number_string;
    }

    public String getParticipant_key() {
        return participant_key;
    }

    public Date getParticipated() {
        return participated;
    }

    public int getRater_count() {
        return rater_count;
    }

    public double getRatio() {
        return ratio;
    }

    public RealmList<ParticipantResultGroup> getResultGroups() {
        return resultGroups;
    }

    public long getRunning_number() {
        return running_number;
    }

    public String getStatus() {
        return status;
    }

    public String getStory() {
        return story;
    }

    public String getTitle() {
        return title;
    }

    public BelsatroVideoData getVideo() {
        return video;
    }

    public long getVote_count() {
        return vote_count;
    }

    @Override
    public boolean hasActiveData() {
        return true;
    }

    /**
     * True only when the stored total is above zero; missing vote data counts as zero.
     */
    public boolean hasVoted() {
        return getMyTotalVotes() > 0;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setAlt_images(RealmList<BelsatroImageData> alt_images) {
        this.alt_images = alt_images;
    }

    public void setContest_key(String contest_key) {
        this.contest_key = contest_key;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public void setInfo_fields(RealmList<ParticipantInfoField> info_fields) {
        this.info_fields = info_fields;
    }

    public void setInternalActiveDataUpdateTime(Date internalActiveDataUpdateTime) {
        this.internalActiveDataUpdateTime = internalActiveDataUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setMy_votes(MyVotes my_votes) {
        this.my_votes = my_votes;
    }

    public void setNumber_string(String number_string) {
        this.number_string = number_string;
    }

    public void setParticipant_key(String participant_key) {
        this.participant_key = participant_key;
    }

    public void setParticipated(Date participated) {
        this.participated = participated;
    }

    public void setRater_count(int rater_count) {
        this.rater_count = rater_count;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setResultGroups(RealmList<ParticipantResultGroup> resultGroups) {
        this.resultGroups = resultGroups;
    }

    public void setRunning_number(long running_number) {
        this.running_number = running_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(BelsatroVideoData video) {
        this.video = video;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }
}
