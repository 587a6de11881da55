package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.RealmObject;

import n9.a_2;
import n9.c_2;

/**
 * Participant in a convo channel; it has no primary key, so it is stored only inside its owner,
 * such as a channel's actor list.
 */
public class ConvoActorData extends RealmObject {

    @a_2
    @c_2("actor_id")
    private String id;

    @a_2
    @c_2("actor_type")
    private String type;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("image")
    private BelsatroImageData image;

    @a_2
    @c_2("style")
    private BelsatroStyle style;

    /**
     * Realm requires a public no-argument constructor.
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
