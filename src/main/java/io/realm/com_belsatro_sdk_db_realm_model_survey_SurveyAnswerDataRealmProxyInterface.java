package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.survey.SurveyAnswerData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_survey_SurveyAnswerDataRealmProxyInterface {
    public String realmGet$fieldID();
    public void realmSet$fieldID(String value);
    /**
     * images and values are raw RealmLists, so readers cast their elements.
     */
    public RealmList realmGet$images();
    public void realmSet$images(RealmList value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$surveyKey();
    public void realmSet$surveyKey(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * valueBoolean, valueNumber, valueString and values are separate slots beside the type string.
     */
    public boolean realmGet$valueBoolean();
    public void realmSet$valueBoolean(boolean value);
    public double realmGet$valueNumber();
    public void realmSet$valueNumber(double value);
    public String realmGet$valueString();
    public void realmSet$valueString(String value);
    public RealmList realmGet$values();
    public void realmSet$values(RealmList value);
}
