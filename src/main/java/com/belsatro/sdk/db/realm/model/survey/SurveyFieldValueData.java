/*
 * Holds one value of a survey field: an id, a display value, a color, an icon resource string and
 * an optional image. readData parses a Gson array into detached objects. readValues creates a new
 * managed row in the given Realm for every element, so it needs a write transaction and never
 * reuses existing rows. Both parsers switch on JSON keys and log unknown ones. toJson writes the
 * value back, and the image id plus ImageChooserFactory provide the ImageIdentifierInterface
 * methods.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.ImageChooserFactory;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.service.image.ImageChooser;
import logging.Logger2;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_survey_SurveyFieldValueDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Question can have multiple values in one field. How these values are represented depends
 * on the field's input type.
 *
 * Value represents the entity that holds our image_id information.
 */
public class SurveyFieldValueData extends RealmObject implements ImageIdentifierInterface,
        com_belsatro_sdk_db_realm_model_survey_SurveyFieldValueDataRealmProxyInterface {
    private static final String TAG = "SurveyFieldValueData";

    /**
     * Filled from the JSON key "value_id"; toJson does not write it.
     */
    private String id;
    private String value;
    private String color;
    /**
     * Filled from the JSON key "icon_resource" and written back under the same key.
     */
    private String iconRes;
    /**
     * Nested image; getImage_id derives its result from it.
     */
    private BelsatroImageData image;

    /**
     * Lets Realm's generated proxy set up its object context; a plain new instance skips the
     * branch.
     */
    public SurveyFieldValueData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds detached objects. For example,
     * [{"value_id":"v1","value":"Yes"},{"value":"No","extra":1}] gives two objects: the second has
     * a null id, and "extra" is logged and skipped. A null array gives an empty list, and a
     * non-object element makes getAsJsonObject throw.
     */
    public static RealmList<SurveyFieldValueData> readData(JsonArray array) {
        RealmList<SurveyFieldValueData> list = new RealmList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0, size = array.size(); i < size; i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            SurveyFieldValueData answerData = new SurveyFieldValueData();

            Iterator<Map.Entry<String,JsonElement>> iter = o.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,JsonElement> next = iter.next();
                String key = next.getKey();
                switch (key) {
                    case "value_id":
                        answerData.setId(next.getValue().getAsString());
                        break;
                    case "value":
                        answerData.setValue(next.getValue().getAsString());
                        break;
                    case "image":
                        answerData.setImage(BelsatroImageData.readData(next.getValue().getAsJsonObject()));
                        break;
                    case "color":
                        answerData.setColor(next.getValue().getAsString());
                        break;
                    case "icon_resource":
                        answerData.setIconRes(next.getValue().getAsString());
                        break;
                    default:
                        Logger2.d(TAG, "skipping[%s]", key);
                        break;
                }
            }
            list.add(answerData);
        }
        return list;
    }

    /**
     * Each element becomes a new managed row through createObject, with no lookup by value_id.
     * Calling it twice with the same JSON therefore stores two sets of rows. The caller must hold
     * a write transaction.
     */
    public static RealmList<SurveyFieldValueData> readValues(Realm realm, JsonArray array) {
        RealmList<SurveyFieldValueData> list = new RealmList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0, size = array.size(); i < size; i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            // The row is created before any key is read, so keys that are absent leave its strings
            // null and its image unset.
            SurveyFieldValueData answerData = realm.createObject(SurveyFieldValueData.class);
            Iterator<Map.Entry<String,JsonElement>> iter = o.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,JsonElement> next = iter.next();
                String key = next.getKey();
                switch (key) {
                    case "value_id":
                        answerData.setId(next.getValue().getAsString());
                        break;
                    case "value":
                        answerData.setValue(next.getValue().getAsString());
                        break;
                    case "image":
                        // The Realm-aware image reader links an image object of this Realm rather
                        // than a detached one.
                        answerData.setImage(BelsatroImageData.readSingleImage(realm, next.getValue().getAsJsonObject()));
                        break;
                    case "color":
                        answerData.setColor(next.getValue().getAsString());
                        break;
                    case "icon_resource":
                        answerData.setIconRes(next.getValue().getAsString());
                        break;
                    default:
                        Logger2.d(TAG, "skipping[%s]", key);
                        break;
                }
            }
            list.add(answerData);
        }
        return list;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    @Override
    public String getImage_id() {
        // Returns null when there is no image, otherwise the image's own id.
        return realmGet$image() == null ? null : realmGet$image().getImage_id();
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getIconRes() {
        return realmGet$iconRes();
    }

    public void setIconRes(String iconRes) {
        realmSet$iconRes(iconRes);
    }

    /**
     * The id is not written, putOpt drops null values, and the image appears only as its id. For
     * example, value "Yes" with no color, image or icon gives {"value":"Yes"}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject value = new JSONObject();
        value.putOpt("value", realmGet$value());
        value.putOpt("color", realmGet$color());
        BelsatroImageData image = getImage();
        if (image != null) {
            value.putOpt("image", image.getImage_id());
        }
        value.putOpt("icon_resource", realmGet$iconRes());
        return value;
    }

    @Override
    public ImageChooser getImageChooser() {
        // Passes this object to ImageChooserFactory as an ImageIdentifierInterface; the sized
        // overload below also passes the requested size.
        return ImageChooserFactory.create(this);
    }

    @Override
    public ImageChooser getImageChooser(BelsatroImageSize size) {
        return ImageChooserFactory.create(this, size);
    }

    /**
     * Plain field accessors for detached instances; the proxy subclass overrides them for managed
     * ones.
     */
    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$iconRes() {
        return iconRes;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public BelsatroImageData realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$iconRes(String iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
