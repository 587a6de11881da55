/*
 * Stores one answer to one survey field, keyed by a unique primary key. It links back to its field
 * and survey through the fieldID and surveyKey strings rather than through Realm object links. It
 * offers several value slots: a boolean, a double, a string, a list of strings and a list of
 * images. Nothing in this class ties the type string to any one slot. There are no Gson
 * annotations, so Gson, when used, maps each field by its Java name. Accessors delegate to
 * realmGet$/realmSet$ so a managed proxy can read and write the database.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_survey_SurveyAnswerDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SurveyAnswerData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_survey_SurveyAnswerDataRealmProxyInterface {

    /**
     * As the primary key, this makes Realm reject a second stored answer with the same key when
     * the answer is inserted as new.
     */
    @PrimaryKey
    private String key;
    /**
     * On an unmanaged instance the primitive slots start at false and 0.0, so an unset slot cannot
     * be told apart from a real false or 0.0.
     */
    private boolean valueBoolean;
    private double valueNumber;
    private String valueString;
    /**
     * Both fieldID and surveyKey are plain strings, so deleting a survey or field does not remove
     * or update the answers that name it.
     */
    private String fieldID;
    private String type;
    private String surveyKey;
    /**
     * On an unmanaged instance, both list fields stay null until their setters are called, so
     * callers should check for null before iterating.
     */
    private RealmList<BelsatroImageData> images;
    private RealmList<String> values;

    public SurveyAnswerData() {
        // Only a Realm proxy instance runs this branch to bind itself to its Realm context. An
        // unmanaged answer skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFieldID() {
        return realmGet$fieldID();
    }

    public void setFieldID(String fieldID) {
        realmSet$fieldID(fieldID);
    }

    public RealmList<BelsatroImageData> getImages() {
        return realmGet$images();
    }

    public void setImages(RealmList<BelsatroImageData> images) {
        realmSet$images(images);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getSurveyKey() {
        return realmGet$surveyKey();
    }

    public void setSurveyKey(String surveyKey) {
        realmSet$surveyKey(surveyKey);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public boolean isValueBoolean() {
        return realmGet$valueBoolean();
    }

    public void setValueBoolean(boolean valueBoolean) {
        realmSet$valueBoolean(valueBoolean);
    }

    public double getValueNumber() {
        return realmGet$valueNumber();
    }

    public void setValueNumber(double valueNumber) {
        realmSet$valueNumber(valueNumber);
    }

    public String getValueString() {
        return realmGet$valueString();
    }

    public void setValueString(String valueString) {
        realmSet$valueString(valueString);
    }

    public RealmList<String> getValues() {
        return realmGet$values();
    }

    public void setValues(RealmList<String> values) {
        realmSet$values(values);
    }

    @Override
    public String realmGet$fieldID() {
        return fieldID;
    }

    @Override
    public RealmList realmGet$images() {
        return images;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$surveyKey() {
        return surveyKey;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public boolean realmGet$valueBoolean() {
        return valueBoolean;
    }

    @Override
    public double realmGet$valueNumber() {
        return valueNumber;
    }

    @Override
    public String realmGet$valueString() {
        return valueString;
    }

    @Override
    public RealmList realmGet$values() {
        return values;
    }

    @Override
    public void realmSet$fieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    @Override
    public void realmSet$images(RealmList images) {
        this.images = images;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$surveyKey(String surveyKey) {
        this.surveyKey = surveyKey;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$valueBoolean(boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    @Override
    public void realmSet$valueNumber(double valueNumber) {
        this.valueNumber = valueNumber;
    }

    @Override
    public void realmSet$valueString(String valueString) {
        this.valueString = valueString;
    }

    @Override
    public void realmSet$values(RealmList values) {
        this.values = values;
    }
}
