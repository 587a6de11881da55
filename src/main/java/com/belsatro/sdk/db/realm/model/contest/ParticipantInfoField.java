/*
 * Builds and holds one labelled info entry: an id, an icon image, a title and a value. Two
 * factories parse the same JSON shape and differ only in how the icon is built, through
 * BelsatroImageData.readData or through readSingleImage with a Realm, which may throw IOException.
 * Both return a new object not yet stored in Realm.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.IOException;

public class ParticipantInfoField extends RealmObject {
    @PrimaryKey
    private String field_id;
    private BelsatroImageData icon;
    private String title;
    private String value;

    public ParticipantInfoField() {
    }

    public static ParticipantInfoField readData(JsonObject element) {
        if(element == null) return null;
        ParticipantInfoField field = new ParticipantInfoField();
        // field_id, title and value must each be present as JSON primitives: an absent key makes
        // get return null and getAsString then throws NullPointerException.
        field.setField_id(element.get("field_id").getAsString());
        field.setIcon(BelsatroImageData.readData(element.getAsJsonObject("icon")));
        field.setTitle(element.get("title").getAsString());
        field.setValue(element.get("value").getAsString());
        return field;
    }

    public static ParticipantInfoField readInfo(Realm realm, JsonObject element) throws IOException {
        if(element == null) return null;
        ParticipantInfoField field = new ParticipantInfoField();
        field.setField_id(element.get("field_id").getAsString());
        // Only the icon parse uses the Realm; the field itself is not copied into it here.
        field.setIcon(BelsatroImageData.readSingleImage(realm, element.getAsJsonObject("icon")));
        field.setTitle(element.get("title").getAsString());
        field.setValue(element.get("value").getAsString());
        return field;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public BelsatroImageData getIcon() {
        return icon;
    }

    public void setIcon(BelsatroImageData icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
