package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A consent the app asks for, with its texts, buttons and sub-consents; its version rises when
 * the text changes so the user is asked again.
 */
public class BelsatroConsentData extends RealmObject implements BelsatroConsentInterface {

    /**
     * As the Realm primary key it must be unique, so one record is kept per consent key.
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
     * A missing value reads as false, so the consent starts unselected unless stated.
     */
    @SerializedName("is_default_selected")
    @Expose
    private boolean isDefaultSelected;

    @SerializedName("consent_type")
    @Expose
    private String consentType;

    /**
     * Rises when the text changes so the user is asked again; a missing value reads as 0.
     */
    @SerializedName("version")
    @Expose
    private int version;

    @SerializedName("requirement_for")
    @Expose
    private String requirementFor;

    /**
     * Null when the JSON names no article.
     */
    @SerializedName("article_key")
    @Expose
    private String articleKey;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    /**
     * Section titles that match the "primary" and "legitimate_interest" consent types.
     */
    @SerializedName("primary_consent_title")
    @Expose
    private String primaryConsentTitle;

    @SerializedName("legitimate_interest_title")
    @Expose
    private String legitimateInterestTitle;

    /**
     * Any button may be null when the JSON omits it; check before showing it.
     */
    @SerializedName("yes_button")
    @Expose
    private ConsentButton yesButton;

    @SerializedName("no_button")
    @Expose
    private ConsentButton noButton;

    @SerializedName("more_button")
    @Expose
    private ConsentButton moreButton;

    @SerializedName("confirm_button")
    @Expose
    private ConsentButton confirmButton;

    /**
     * Null when the JSON has no sub-consents.
     */
    @SerializedName("sub_consents")
    @Expose
    private RealmList<BelsatroSubConsentData> subConsents;

    public String getArticleKey() {
        return articleKey;
    }

    public ConsentButton getConfirmButton() {
        return confirmButton;
    }

    @Override
    public String getConsentType() {
        return consentType;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getLegitimateInterestTitle() {
        return legitimateInterestTitle;
    }

    public ConsentButton getMoreButton() {
        return moreButton;
    }

    public ConsentButton getNoButton() {
        return noButton;
    }

    public String getPrimaryConsentTitle() {
        return primaryConsentTitle;
    }

    @Override
    public String getRequirementFor() {
        return requirementFor;
    }

    @Override
    public BelsatroStyle getStyle() {
        return style;
    }

    public RealmList<BelsatroSubConsentData> getSubConsents() {
        return subConsents;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public ConsentButton getYesButton() {
        return yesButton;
    }

    @Override
    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }
}
