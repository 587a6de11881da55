package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * An input field of an article or survey: its type, hint, limits, pattern and choice values.
 */
public class BelsatroInputData extends RealmObject {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("hint")
    @Expose
    private String hint;

    /**
     * A missing value reads as false, so fields are optional unless stated.
     */
    @SerializedName("is_required")
    @Expose
    private boolean isRequired;

    /**
     * Upper limit (selections, slider maximum or images); a negative value means no limit.
     */
    @SerializedName("max")
    @Expose
    private int max;

    /**
     * Null when the JSON has no pattern; keep regexErrorText in step with it.
     */
    @SerializedName("regex")
    @Expose
    private String regex;

    @SerializedName("regex_error_text")
    @Expose
    private String regexErrorText;

    /**
     * May be null on an object read from JSON that has no values.
     */
    @SerializedName("values")
    @Expose
    private RealmList<BelsatroInputValueData> values;

    public String getHint() {
        return hint;
    }

    /**
     * A missing max reads as 0, which is a limit of zero, not "no limit"; only a negative value
     * means none.
     */
    public int getMax() {
        return max;
    }

    public String getRegex() {
        return regex;
    }

    public String getRegexErrorText() {
        return regexErrorText;
    }

    public String getType() {
        return type;
    }

    public RealmList<BelsatroInputValueData> getValues() {
        return values;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
