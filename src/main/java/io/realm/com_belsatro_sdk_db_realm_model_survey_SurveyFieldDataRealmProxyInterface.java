package io.realm;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldAnswer;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.survey.SurveyFieldData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_survey_SurveyFieldDataRealmProxyInterface {
    public boolean realmGet$allow_anonymous();
    public void realmSet$allow_anonymous(boolean value);
    /**
     * answer holds a SurveyFieldAnswer object, apart from the answer count.
     */
    public SurveyFieldAnswer realmGet$answer();
    public void realmSet$answer(SurveyFieldAnswer value);
    /**
     * answer_count is a long, unlike the int sizes and bounds in this interface.
     */
    public long realmGet$answer_count();
    public void realmSet$answer_count(long value);
    public String realmGet$autoFillProfileField();
    public void realmSet$autoFillProfileField(String value);
    public String realmGet$bottom_text();
    public void realmSet$bottom_text(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$field_id();
    public void realmSet$field_id(String value);
    public int realmGet$field_size();
    public void realmSet$field_size(int value);
    public String realmGet$hint();
    public void realmSet$hint(String value);
    /**
     * icon uses the BelsatroImageData of the model package, not the one in model.image that the
     * survey data imports.
     */
    public BelsatroImageData realmGet$icon();
    public void realmSet$icon(BelsatroImageData value);
    public String realmGet$input_type();
    public void realmSet$input_type(String value);
    public boolean realmGet$is_required();
    public void realmSet$is_required(boolean value);
    /**
     * min_value and max_value are ints, so a bound outside the int range cannot be stored.
     */
    public int realmGet$max_value();
    public void realmSet$max_value(int value);
    public int realmGet$min_value();
    public void realmSet$min_value(int value);
    public String realmGet$regex();
    public void realmSet$regex(String value);
    public String realmGet$regex_error_text();
    public void realmSet$regex_error_text(String value);
    public String realmGet$top_text();
    public void realmSet$top_text(String value);
    /**
     * values is a raw RealmList, so readers cast its elements.
     */
    public RealmList realmGet$values();
    public void realmSet$values(RealmList value);
}
