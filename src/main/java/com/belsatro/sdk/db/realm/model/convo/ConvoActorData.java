/*
 * Holds one participant of a convo as parsed from JSON by Gson, mapping actor_id, actor_type,
 * name, image and style onto fields of a Realm object; ConvoChannelData keeps a list of these in
 * its actors field.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvoActorData extends RealmObject {

    /**
     * No getter or setter is declared for the id, so it is reachable only through the field
     * itself.
     */
    @Expose
    @SerializedName("actor_id")
    private String id;

    @Expose
    @SerializedName("actor_type")
    private String type;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    /**
     * Realm model classes need a public no-argument constructor.
     */
    public ConvoActorData() {
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }
}
