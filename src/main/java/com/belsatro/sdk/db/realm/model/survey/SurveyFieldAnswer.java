/*
 * Parses one survey answer from a JSON object into a Realm model holding a field id, image and
 * string lists, and number, string and boolean values. readAnswer and readData handle the same
 * keys. readAnswer writes nested images and strings into the given Realm as it goes, so it needs
 * an open write transaction. readData builds only unmanaged objects for the caller to persist
 * later. In both, the returned answer itself is not yet in the Realm, unknown keys are logged and
 * skipped, and absent keys leave null, 0.0 or false.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroRealmString;
import logging.Logger2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Map;

public class SurveyFieldAnswer extends RealmObject {

    private static final String TAG = "SurveyFieldAnswer";

    private String fieldID;

    // images
    private RealmList<BelsatroImageData> images;

    // values
    private RealmList<BelsatroRealmString> values;

    /**
     * valueNumber and valueBoolean are primitives, so a missing key reads as 0.0 or false and
     * can't be told apart from a real zero or false.
     */
    private String valueString;
    private double valueNumber;
    private boolean valueBoolean;

    public SurveyFieldAnswer() {
    }

    /**
     * Each image is parsed by readSingleImage and passed through copyToRealmOrUpdate, so the list
     * holds managed copies and an image whose key already exists updates the stored one. Each
     * string is created directly in the Realm with createObject.
     */
    public static SurveyFieldAnswer readAnswer(Realm realm, JsonObject json) {
        SurveyFieldAnswer answer = new SurveyFieldAnswer();

        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {

            String key = entry.getKey();

            switch (key) {
                case "field_id":
                    answer.setFieldID(entry.getValue().getAsString());
                    break;
                case "images":
                    RealmList<BelsatroImageData> images = new RealmList<>();

                    // getAsJsonArray throws IllegalStateException when the value is not an array
                    // (for example JSON null), which aborts the whole parse.
                    JsonArray imagesArr = entry.getValue().getAsJsonArray();
                    for (int i = 0; i < imagesArr.size(); i++) {
                        BelsatroImageData image = BelsatroImageData.readSingleImage(realm, imagesArr.get(i).getAsJsonObject());
                        // The managed instance returned by the copy is the one added, so the list
                        // refers to the stored row.
                        images.add(realm.copyToRealmOrUpdate(image));
                    }

                    answer.setImages(images);
                    break;
                case "values":
                    RealmList<BelsatroRealmString> values = new RealmList<>();
                    JsonArray stringsArr = entry.getValue().getAsJsonArray();

                    for (int i = 0; i < stringsArr.size(); i++) {
                        // createObject inserts the row immediately inside the caller's
                        // transaction, so rows made before a later exception stay unless the
                        // transaction is cancelled.
                        BelsatroRealmString string = realm.createObject(BelsatroRealmString.class);
                        string.setValue(stringsArr.get(i).getAsString());
                        values.add(string);
                    }

                    answer.setValues(values);
                    break;
                case "value_number":
                    // Gson also parses numeric strings here, so "3.5" yields 3.5, while text that
                    // isn't a number throws NumberFormatException.
                    answer.setValueNumber(entry.getValue().getAsDouble());
                    break;
                case "value_string":
                    answer.setValueString(entry.getValue().getAsString());
                    break;
                case "value_boolean":
                    // For a string primitive Gson uses Boolean.parseBoolean, so "true" in any case
                    // gives true and any other text gives false.
                    answer.setValueBoolean(entry.getValue().getAsBoolean());
                    break;
                default:
                    Logger2.d(TAG, "skipping[%s]", key);
            }

        }

        return answer;
    }

    /**
     * Same key handling as readAnswer, but it touches no Realm: images come from
     * BelsatroImageData.readData and strings are plain new objects, so the whole result is
     * unmanaged until the caller copies it into a Realm.
     */
    public static SurveyFieldAnswer readData(JsonObject json) {
        SurveyFieldAnswer answer = new SurveyFieldAnswer();

        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {

            String key = entry.getKey();

            switch (key) {
                case "field_id":
                    answer.setFieldID(entry.getValue().getAsString());
                    break;
                case "images":
                    RealmList<BelsatroImageData> images = new RealmList<>();

                    JsonArray imagesArr = entry.getValue().getAsJsonArray();
                    for (int i = 0; i < imagesArr.size(); i++) {
                        BelsatroImageData image = BelsatroImageData.readData(imagesArr.get(i).getAsJsonObject());
                        images.add(image);
                    }

                    answer.setImages(images);
                    break;
                case "values":
                    RealmList<BelsatroRealmString> values = new RealmList<>();
                    JsonArray stringsArr = entry.getValue().getAsJsonArray();

                    for (int i = 0; i < stringsArr.size(); i++) {
                        // Plain constructor instead of createObject, so nothing is written here.
                        BelsatroRealmString string = new BelsatroRealmString();
                        string.setValue(stringsArr.get(i).getAsString());
                        values.add(string);
                    }

                    answer.setValues(values);
                    break;
                case "value_number":
                    answer.setValueNumber(entry.getValue().getAsDouble());
                    break;
                case "value_string":
                    answer.setValueString(entry.getValue().getAsString());
                    break;
                case "value_boolean":
                    answer.setValueBoolean(entry.getValue().getAsBoolean());
                    break;
                default:
                    Logger2.d(TAG, "skipping[%s]", key);
            }

        }

        return answer;
    }

    public String getFieldID() {
        return fieldID;
    }

    /**
     * Null when the JSON had no images key. readAnswer fills it with managed elements, readData
     * with unmanaged ones.
     */
    public RealmList<BelsatroImageData> getImages() {
        return images;
    }

    public double getValueNumber() {
        return valueNumber;
    }

    public String getValueString() {
        return valueString;
    }

    public RealmList<BelsatroRealmString> getValues() {
        return values;
    }

    public boolean isValueBoolean() {
        return valueBoolean;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public void setImages(RealmList<BelsatroImageData> images) {
        this.images = images;
    }

    public void setValueBoolean(boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    public void setValueNumber(double valueNumber) {
        this.valueNumber = valueNumber;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public void setValues(RealmList<BelsatroRealmString> values) {
        this.values = values;
    }

}
