/*
 * Maps one survey question ("field") between JSON and a Realm-stored object. readData turns a Gson
 * array into detached objects, and parses the nested icon, values and answer with their own
 * detached readers. readFields looks up each field_id in the given Realm, then updates the stored
 * row or creates a new one, and uses the Realm-aware readers for nested data. Because it may call
 * createObject and copyToRealm, it must run inside a write transaction. Both parsers switch on
 * each JSON key, log unknown keys and keep the array order, while toJson writes the stored values
 * back out as org.json.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_survey_SurveyFieldDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

/**
 * Survey "fields" array holds questions and their relevant data.
 *
 * Question can hold array of values. One of the data fields is "input_type" which is used to determine
 * what type of question this is and how to represent it to the user.
 */
public class SurveyFieldData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_survey_SurveyFieldDataRealmProxyInterface {
    /**
     * Log tag used only when a parser meets a JSON key it does not handle.
     */
    private static final String TAG = "SurveyFieldData";

    /**
     * Identity of the field; readFields uses it to find an existing stored row before creating
     * one.
     */
    private String field_id;
    private String top_text;
    private String bottom_text;
    private String hint;
    /**
     * Raw string taken from the JSON "input_type" key; FieldInputType lists the known values, but
     * any string is accepted.
     */
    private String input_type;
    private boolean is_required;
    /**
     * min_value and max_value stay 0 on a new object when the JSON omits them, since only keys
     * that are present are written.
     */
    private int min_value;
    private int max_value;
    private String regex;
    private String regex_error_text;
    private String color;
    /**
     * Read from the JSON key "icon" as a full image object, but toJson writes it back only as an
     * id under "image".
     */
    private BelsatroImageData icon;
    /**
     * Filled from the JSON key "auto_fill_profile_field"; AutoFillProfileField lists the known
     * values.
     */
    private String autoFillProfileField;
    private int field_size;
    /**
     * Stays null until a "values" key is parsed; each parse replaces the whole list rather than
     * merging into it.
     */
    private RealmList<SurveyFieldValueData> values;
    private boolean allow_anonymous;
    private long answer_count;
    /**
     * Filled from the JSON key "my_answer"; toJson does not write it.
     */
    private SurveyFieldAnswer answer;

    /**
     * When Realm builds its generated proxy subclass, this branch lets the proxy set up its object
     * context; for a plain new instance the check is false and nothing happens.
     */
    public SurveyFieldData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the first stored field whose field_id equals the argument, or null when none
     * matches; readFields relies on that null to decide whether to create a row.
     */
    public static SurveyFieldData getSurveyFieldData(Realm realm, String field_id) {
        return realm.where(SurveyFieldData.class).equalTo("field_id", field_id).findFirst();
    }

    /**
     * Builds detached objects that are not stored in any Realm. For example,
     * [{"field_id":"a","hint":"h"},{"field_id":"b","is_required":true}] gives two objects in that
     * order; the first has hint "h" and is_required false. A null array gives an empty list. Every
     * element must be a JSON object that has field_id: otherwise getAsJsonObject throws, or o.get
     * returns null and the next call throws.
     */
    public static RealmList<SurveyFieldData> readData(JsonArray array) {
        RealmList<SurveyFieldData> list = new RealmList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0, size = array.size(); i < size; i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            // The id is set before the loop, so the object has it whatever position the key holds
            // in the entry order.
            String id = o.get("field_id").getAsString();
            SurveyFieldData fieldData = new SurveyFieldData();
            fieldData.setField_id(id);
            Iterator<Map.Entry<String,JsonElement>> iter = o.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,JsonElement> next = iter.next();
                String key = next.getKey();
                // Each known key maps to one setter, and unknown keys are only logged. A JSON null
                // under a known key makes its getAs… call throw, and so does a value of the wrong
                // shape, such as an array where a string is expected.
                switch (key) {
                    case "field_id":
                        fieldData.setField_id(next.getValue().getAsString());
                        break;
                    case "top_text":
                        fieldData.setTop_text(next.getValue().getAsString());
                        break;
                    case "bottom_text":
                        fieldData.setBottom_text(next.getValue().getAsString());
                        break;
                    case "hint":
                        fieldData.setHint(next.getValue().getAsString());
                        break;
                    case "input_type":
                        fieldData.setInput_type(next.getValue().getAsString());
                        break;
                    case "is_required":
                        fieldData.setIs_required(next.getValue().getAsBoolean());
                        break;
                    case "min_value":
                        fieldData.setMin_value(next.getValue().getAsInt());
                        break;
                    case "max_value":
                        fieldData.setMax_value(next.getValue().getAsInt());
                        break;
                    case "regex":
                        fieldData.setRegex(next.getValue().getAsString());
                        break;
                    case "regex_error_text":
                        fieldData.setRegex_error_text(next.getValue().getAsString());
                        break;
                    case "color":
                        fieldData.setColor(next.getValue().getAsString());
                        break;
                    case "icon":
                        // The detached image reader is used here, matching the detached parse of
                        // the field itself.
                        fieldData.setIcon(BelsatroImageData.readData(next.getValue().getAsJsonObject()));
                        break;
                    case "field_size":
                        fieldData.setField_size(next.getValue().getAsInt());
                        break;
                    case "values":
                        // The nested array becomes a new detached list that replaces any earlier
                        // one.
                        fieldData.setValues(SurveyFieldValueData.readData(next.getValue().getAsJsonArray()));
                        break;
                    case "allow_anonymous":
                        fieldData.setAllow_anonymous(next.getValue().getAsBoolean());
                        break;
                    case "answer_count":
                        fieldData.setAnswer_count(next.getValue().getAsLong());
                        break;
                    case "auto_fill_profile_field":
                        fieldData.setAutoFillProfileField(next.getValue().getAsString());
                        break;
                    case "my_answer":
                        // The answer is parsed detached, like everything else in this method.
                        fieldData.setAnswer(SurveyFieldAnswer.readData(next.getValue().getAsJsonObject()));
                        break;
                    default:
                        Logger2.d(TAG, "skipping[%s]", key);
                        break;
                }
            }
            list.add(fieldData);
        }
        return list;
    }

    /**
     * Parses the stream into a JsonArray with BelsatroUtil.api().readJsonArray, then hands it to
     * the array overload.
     */
    public static RealmList<SurveyFieldData> readFields(Realm realm, JsonReader result) {
        return readFields(realm, BelsatroUtil.api().readJsonArray(result));
    }

    /**
     * Upserts each field into the Realm. For example, if the Realm already holds "q1" with hint
     * "old" and the JSON is [{"field_id":"q1","top_text":"T"}], that same row gets top_text "T"
     * and keeps hint "old". An id that is not found gets a new managed row. A null array gives an
     * empty list.
     */
    public static RealmList<SurveyFieldData> readFields(Realm realm, JsonArray array) {
        RealmList<SurveyFieldData> list = new RealmList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0, size = array.size(); i < size; i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            String id = o.get("field_id").getAsString();

            // The lookup comes first, so a field that is already stored is updated in place rather
            // than duplicated.
            SurveyFieldData fieldData = getSurveyFieldData(realm, id);
            if (fieldData == null) {
                // createObject is called without an id, so field_id is set right after; Realm
                // requires an open write transaction for this call.
                fieldData = realm.createObject(SurveyFieldData.class);
                fieldData.setField_id(id);
            }

            // Only keys present in the JSON overwrite values, so a reused row keeps any stored
            // value the JSON leaves out.
            Iterator<Map.Entry<String,JsonElement>> iter = o.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,JsonElement> next = iter.next();
                String key = next.getKey();
                switch (key) {
                    case "field_id":
                        fieldData.setField_id(next.getValue().getAsString());
                        break;
                    case "top_text":
                        fieldData.setTop_text(next.getValue().getAsString());
                        break;
                    case "bottom_text":
                        fieldData.setBottom_text(next.getValue().getAsString());
                        break;
                    case "hint":
                        fieldData.setHint(next.getValue().getAsString());
                        break;
                    case "input_type":
                        fieldData.setInput_type(next.getValue().getAsString());
                        break;
                    case "is_required":
                        fieldData.setIs_required(next.getValue().getAsBoolean());
                        break;
                    case "min_value":
                        fieldData.setMin_value(next.getValue().getAsInt());
                        break;
                    case "max_value":
                        fieldData.setMax_value(next.getValue().getAsInt());
                        break;
                    case "regex":
                        fieldData.setRegex(next.getValue().getAsString());
                        break;
                    case "regex_error_text":
                        fieldData.setRegex_error_text(next.getValue().getAsString());
                        break;
                    case "color":
                        fieldData.setColor(next.getValue().getAsString());
                        break;
                    case "icon":
                        // The Realm-aware image reader is used so the icon link points at an
                        // object belonging to this Realm.
                        fieldData.setIcon(BelsatroImageData.readSingleImage(realm, next.getValue().getAsJsonObject()));
                        break;
                    case "field_size":
                        fieldData.setField_size(next.getValue().getAsInt());
                        break;
                    case "values":
                        // readValues creates fresh managed value rows on every call, and this
                        // replaces the list that was linked before.
                        fieldData.setValues(SurveyFieldValueData.readValues(realm, next.getValue().getAsJsonArray()));
                        break;
                    case "allow_anonymous":
                        fieldData.setAllow_anonymous(next.getValue().getAsBoolean());
                        break;
                    case "answer_count":
                        fieldData.setAnswer_count(next.getValue().getAsLong());
                        break;
                    case "auto_fill_profile_field":
                        fieldData.setAutoFillProfileField(next.getValue().getAsString());
                        break;
                    case "my_answer":
                        // The answer parsed by readAnswer goes through copyToRealm, and the
                        // managed copy it returns is what gets linked to the field.
                        fieldData.setAnswer(realm.copyToRealm(SurveyFieldAnswer.readAnswer(realm, next.getValue().getAsJsonObject())));
                        break;
                    default:
                        Logger2.d(TAG, "skipping[%s]", key);
                        break;
                }
            }
            // The returned RealmList is unmanaged and holds the managed rows in JSON order.
            list.add(fieldData);
        }
        return list;
    }

    /**
     * The public accessors go through realmGet$/realmSet$ instead of the fields. On a managed
     * instance Realm's generated proxy overrides those methods to read and write the database, so
     * the same getter works whether or not the object is stored.
     */
    public String getField_id() {
        return realmGet$field_id();
    }

    public void setField_id(String field_id) {
        realmSet$field_id(field_id);
    }

    public String getTop_text() {
        return realmGet$top_text();
    }

    public void setTop_text(String top_text) {
        realmSet$top_text(top_text);
    }

    public String getBottom_text() {
        return realmGet$bottom_text();
    }

    public void setBottom_text(String bottom_text) {
        realmSet$bottom_text(bottom_text);
    }

    public String getHint() {
        return realmGet$hint();
    }

    public void setHint(String hint) {
        realmSet$hint(hint);
    }

    public String getInput_type() {
        return realmGet$input_type();
    }

    public void setInput_type(String input_type) {
        realmSet$input_type(input_type);
    }

    public boolean isIs_required() {
        return realmGet$is_required();
    }

    public void setIs_required(boolean is_required) {
        realmSet$is_required(is_required);
    }

    public int getMin_value() {
        return realmGet$min_value();
    }

    public void setMin_value(int min_value) {
        realmSet$min_value(min_value);
    }

    public int getMax_value() {
        return realmGet$max_value();
    }

    public void setMax_value(int max_value) {
        realmSet$max_value(max_value);
    }

    public String getRegex() {
        return realmGet$regex();
    }

    public void setRegex(String regex) {
        realmSet$regex(regex);
    }

    public String getRegex_error_text() {
        return realmGet$regex_error_text();
    }

    public void setRegex_error_text(String regex_error_text) {
        realmSet$regex_error_text(regex_error_text);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public BelsatroImageData getIcon() {
        return realmGet$icon();
    }

    public void setIcon(BelsatroImageData icon) {
        realmSet$icon(icon);
    }

    public String getAutoFillProfileField() {
        return realmGet$autoFillProfileField();
    }

    public void setAutoFillProfileField(String autoFillProfileField) {
        realmSet$autoFillProfileField(autoFillProfileField);
    }

    public int getField_size() {
        return realmGet$field_size();
    }

    public void setField_size(int field_size) {
        realmSet$field_size(field_size);
    }

    public RealmList<SurveyFieldValueData> getValues() {
        return realmGet$values();
    }

    public void setValues(RealmList<SurveyFieldValueData> values) {
        realmSet$values(values);
    }

    public boolean isAllow_anonymous() {
        return realmGet$allow_anonymous();
    }

    public void setAllow_anonymous(boolean allow_anonymous) {
        realmSet$allow_anonymous(allow_anonymous);
    }

    public long getAnswer_count() {
        return realmGet$answer_count();
    }

    public void setAnswer_count(long answer_count) {
        realmSet$answer_count(answer_count);
    }

    public SurveyFieldAnswer getAnswer() {
        return realmGet$answer();
    }

    public void setAnswer(SurveyFieldAnswer answer) {
        realmSet$answer(answer);
    }

    /**
     * putOpt skips null values, so strings that are not set are left out, but primitives are
     * always written. A field with only field_id "q1" gives
     * {"field_id":"q1","is_required":false,"min_value":0,"max_value":0,"field_size":0,"allow_anonymous":false,"answer_count":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.putOpt("field_id", realmGet$field_id());
        o.putOpt("top_text", realmGet$top_text());
        o.putOpt("bottom_text", realmGet$bottom_text());
        o.putOpt("hint", realmGet$hint());
        o.putOpt("input_type", realmGet$input_type());
        o.putOpt("is_required", realmGet$is_required());
        o.putOpt("min_value", realmGet$min_value());
        o.putOpt("max_value", realmGet$max_value());
        o.putOpt("regex", realmGet$regex());
        o.putOpt("regex_error_text", realmGet$regex_error_text());
        BelsatroImageData image = getIcon();
        if (image != null) {
            // Only the icon's id is written, and it goes under "image", not under the "icon" key
            // the parsers read.
            o.put("image", image.getImage_id());
        }
        o.putOpt("color", realmGet$color());
        o.putOpt("field_size", realmGet$field_size());
        // The "values" key appears only when the list exists; an empty list gives an empty array.
        if (realmGet$values() != null) {
            JSONArray a = new JSONArray();
            RealmList<SurveyFieldValueData> values = realmGet$values();
            for (SurveyFieldValueData value : values) {
                // Each value serializes itself through SurveyFieldValueData.toJson, which omits
                // the value's id.
                a.put(value.toJson());
            }
            o.putOpt("values", a);
        }
        o.putOpt("allow_anonymous", realmGet$allow_anonymous());
        o.putOpt("answer_count", realmGet$answer_count());
        o.putOpt("auto_fill_profile_field", realmGet$autoFillProfileField());
        return o;
    }

    /**
     * These plain field accessors serve detached instances; for managed instances the proxy
     * subclass overrides them.
     */
    @Override
    public boolean realmGet$allow_anonymous() {
        return allow_anonymous;
    }

    @Override
    public SurveyFieldAnswer realmGet$answer() {
        return answer;
    }

    @Override
    public long realmGet$answer_count() {
        return answer_count;
    }

    @Override
    public String realmGet$autoFillProfileField() {
        return autoFillProfileField;
    }

    @Override
    public String realmGet$bottom_text() {
        return bottom_text;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$field_id() {
        return field_id;
    }

    @Override
    public int realmGet$field_size() {
        return field_size;
    }

    @Override
    public String realmGet$hint() {
        return hint;
    }

    @Override
    public BelsatroImageData realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$input_type() {
        return input_type;
    }

    @Override
    public boolean realmGet$is_required() {
        return is_required;
    }

    @Override
    public int realmGet$max_value() {
        return max_value;
    }

    @Override
    public int realmGet$min_value() {
        return min_value;
    }

    @Override
    public String realmGet$regex() {
        return regex;
    }

    @Override
    public String realmGet$regex_error_text() {
        return regex_error_text;
    }

    @Override
    public String realmGet$top_text() {
        return top_text;
    }

    /**
     * Raw RealmList type as the proxy interface declares it; getValues returns the same list typed
     * as RealmList<SurveyFieldValueData>.
     */
    @Override
    public RealmList realmGet$values() {
        return values;
    }

    @Override
    public void realmSet$allow_anonymous(boolean allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

    @Override
    public void realmSet$answer(SurveyFieldAnswer answer) {
        this.answer = answer;
    }

    @Override
    public void realmSet$answer_count(long answer_count) {
        this.answer_count = answer_count;
    }

    @Override
    public void realmSet$autoFillProfileField(String autoFillProfileField) {
        this.autoFillProfileField = autoFillProfileField;
    }

    @Override
    public void realmSet$bottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$field_id(String field_id) {
        this.field_id = field_id;
    }

    @Override
    public void realmSet$field_size(int field_size) {
        this.field_size = field_size;
    }

    @Override
    public void realmSet$hint(String hint) {
        this.hint = hint;
    }

    @Override
    public void realmSet$icon(BelsatroImageData icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$input_type(String input_type) {
        this.input_type = input_type;
    }

    @Override
    public void realmSet$is_required(boolean is_required) {
        this.is_required = is_required;
    }

    @Override
    public void realmSet$max_value(int max_value) {
        this.max_value = max_value;
    }

    @Override
    public void realmSet$min_value(int min_value) {
        this.min_value = min_value;
    }

    @Override
    public void realmSet$regex(String regex) {
        this.regex = regex;
    }

    @Override
    public void realmSet$regex_error_text(String regex_error_text) {
        this.regex_error_text = regex_error_text;
    }

    @Override
    public void realmSet$top_text(String top_text) {
        this.top_text = top_text;
    }

    /**
     * Takes a raw RealmList; both parsers pass lists of SurveyFieldValueData.
     */
    @Override
    public void realmSet$values(RealmList values) {
        this.values = values;
    }

    /**
     * Known string values for input_type. They are plain constants, not an enum, so a field with
     * an input type not listed here still parses and stores.
     */
    public static class FieldInputType {
        public static final String TEXT = "text";
        public static final String TOGGLE = "toggle";
        public static final String NUMBER = "number";
        public static final String DATE = "date";
        public static final String SLIDER = "slider";
        public static final String CHECKBOX = "checkbox";
        public static final String SELECT_MULTIPLE = "select_multiple";
        public static final String IMAGES = "images";
    }

    /**
     * Known string values for autoFillProfileField, matched against the text read from the JSON
     * key "auto_fill_profile_field".
     */
    public static class AutoFillProfileField {
        public static final String FULL_NAME = "full_name";
        public static final String EMAIL = "email";
        public static final String COUNTRY = "country";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String PHONE = "phone";
        public static final String GENDER = "gender";
    }
}
