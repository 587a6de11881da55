package io.realm;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.survey.SurveyFieldValueData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_survey_SurveyFieldValueDataRealmProxyInterface {
    public String realmGet$color();
    public void realmSet$color(String value);
    /**
     * iconRes is kept as a string next to the image object.
     */
    public String realmGet$iconRes();
    public void realmSet$iconRes(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * image is typed with the BelsatroImageData of the model package, not the one in model.image.
     */
    public BelsatroImageData realmGet$image();
    public void realmSet$image(BelsatroImageData value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
