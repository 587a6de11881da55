package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One part of a consent the user can toggle on its own; a mandatory one cannot be turned off.
 */
public class BelsatroSubConsentData extends RealmObject implements BelsatroConsentInterface {

    /**
     * Primary key: at most one stored sub-consent per key, so saving one with an existing key must
     * go through an update, not an insert.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    /**
     * Left false when the JSON has no such field, so the sub-consent then starts unselected.
     */
    @SerializedName("is_default_selected")
    @Expose
    private boolean isDefaultSelected;

    @SerializedName("consent_type")
    @Expose
    private String consentType;

    /**
     * 0 when the server sends no version.
     */
    @SerializedName("version")
    @Expose
    private int version;

    @SerializedName("requirement_for")
    @Expose
    private String requirementFor;

    /**
     * Left false when the JSON has no such field.
     */
    @SerializedName("is_mandatory")
    @Expose
    private boolean isMandatory;

    @Override
    public String getConsentType() {
        return consentType;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getRequirementFor() {
        return requirementFor;
    }

    @Override
    public BelsatroStyle getStyle() {
        return style;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public boolean isMandatory() {
        return isMandatory;
    }
}
