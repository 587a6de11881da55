/*
 * Models one node of an article's layout as a Realm object that Gson fills from JSON. The type
 * string says what kind of node it is, and the payload sits in one of the inner component fields
 * such as text, image, video, web_data, input, contest or ad, while navigation, share, style and
 * custom_data carry settings any node can have. The fields list holds child nodes of this same
 * class, so nodes can nest to any depth. The ArticleTypes constants give the type strings this
 * code names, and getImageKey fulfils ImageIdentifierInterface by reading through the image field.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroFollowData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.RealmList;
import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ArticleFieldData extends RealmObject implements ImageIdentifierInterface {

    private static final String TAG = "ArticleFieldData";

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Kept as a plain string, not an enum, so a type that the ArticleTypes constants do not list
     * still parses and is stored unchanged.
     */
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Primitive boolean, so an absent is_scrollable key leaves it false after parsing.
     */
    @SerializedName("is_scrollable")
    @Expose
    private boolean isScrollable;

    @SerializedName("navigation")
    @Expose
    private BelsatroNavigationData navigation;

    @SerializedName("share")
    @Expose
    private BelsatroShareSettings share;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    /**
     * Stored as BelsatroCustomData, but callers only get it as a JSONObject through getCustomData;
     * there is no getter for the stored object itself.
     */
    @SerializedName("custom_data")
    @Expose
    private BelsatroCustomData customData;

    // --- Inner components. ---

    @SerializedName("video")
    @Expose
    private BelsatroVideoData video;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("web_data")
    @Expose
    private BelsatroWebContent webData;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    @SerializedName("input")
    @Expose
    private BelsatroInputData input;

    @SerializedName("follow")
    @Expose
    private BelsatroFollowData follow;

    @SerializedName("contest")
    @Expose
    private BelsatroContestData contest;

    @SerializedName("ad")
    @Expose
    private AdData adData;

    @SerializedName("slide")
    @Expose
    private SlidesData slide;

    @SerializedName("participant")
    @Expose
    private BelsatroParticipantData participant;

    /**
     * Child nodes of this same class, which makes the structure a tree; each child can carry its
     * own fields list in turn.
     */
    @SerializedName("fields")
    @Expose
    private RealmList<ArticleFieldData> fields;

    /**
     * Constant holder only: the private constructor stops instances from being made.
     */
    public static final class ArticleTypes {

        private ArticleTypes() {}

        public static final String BUTTON = "button";

        public static final String FOLLOW = "follow";

        public static final String IMAGE = "image";

        public static final String INPUT = "input";

        public static final String TEXT = "text";

        public static final String VIDEO = "video";

        public static final String WEB = "web";

        public static final String AD = "ad";

        /**
         * Four contest_* type strings are listed, while a node has only one contest field.
         */
        public static final String CONTEST_THUMBNAIL = "contest_thumbnail";

        public static final String CONTEST_INLINE = "contest_inline";

        public static final String CONTEST_INLINE_POLL = "contest_inline_poll";

        public static final String CONTEST_INLINE_GRID = "contest_inline_grid";

        public static final String SLIDES_STACK = "slides_stack";

        public static final String PARTICIPANT = "participant";

        public static final String VERTICAL_STACK = "vertical_stack";

        /**
         * Scrolling stacks have type strings of their own, separate from the isScrollable flag
         * read from is_scrollable.
         */
        public static final String VERTICAL_STACK_SCROLLABLE = "vertical_stack_scrollable";

        public static final String HORIZONTAL_STACK = "horizontal_stack";

        public static final String HORIZONTAL_STACK_SCROLLABLE = "horizontal_stack_scrollable";

        public static final String RELATIVE_STACK = "relative_stack";
    }

    public AdData getAd() {
        return adData;
    }

    public BelsatroContestData getContest() {
        return contest;
    }

    /**
     * Returns null when no custom_data was given. Otherwise it hands back the JSON form that
     * BelsatroCustomData produces.
     */
    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }

    public RealmList<ArticleFieldData> getFields() {
        return fields;
    }

    public BelsatroFollowData getFollow() {
        return follow;
    }

    public String getId() {
        return id;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public String getImageKey() {
        // Goes through getImage() and returns null when no image is set, otherwise the image's own
        // key, so a node without an image yields null here rather than throwing.
        return getImage() == null ? null : getImage().getImageKey();
    }

    public BelsatroInputData getInput() {
        return input;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public BelsatroParticipantData getParticipant() {
        return participant;
    }

    public BelsatroShareSettings getShare() {
        return share;
    }

    public SlidesData getSlide() {
        return slide;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public BelsatroVideoData getVideo() {
        return video;
    }

    public BelsatroWebContent getWebData() {
        return webData;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    /**
     * The setter and getter use the name Ad while the field is adData, which maps to the JSON key
     * ad.
     */
    public void setAd(AdData adData) {
        this.adData = adData;
    }

    public void setContest(BelsatroContestData contest) {
        this.contest = contest;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    /**
     * Swaps in the given list as a whole; the previous children are not merged with it.
     */
    public void setFields(RealmList<ArticleFieldData> fields) {
        this.fields = fields;
    }

    public void setFollow(BelsatroFollowData follow) {
        this.follow = follow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public void setInput(BelsatroInputData input) {
        this.input = input;
    }

    public void setNavigation(BelsatroNavigationData navigation) {
        this.navigation = navigation;
    }

    public void setParticipant(BelsatroParticipantData participant) {
        this.participant = participant;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    public void setShare(BelsatroShareSettings share) {
        this.share = share;
    }

    public void setSlide(SlidesData slide) {
        this.slide = slide;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo(BelsatroVideoData video) {
        this.video = video;
    }

    public void setWebData(BelsatroWebContent webData) {
        this.webData = webData;
    }
}
