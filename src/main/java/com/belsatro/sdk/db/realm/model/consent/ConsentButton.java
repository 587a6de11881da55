package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A button's label and style as the server sets them; a blank label keeps the app's own.
 */
public class ConsentButton extends RealmObject {

    /**
     * Null when the server sends no text.
     */
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Null when the server sends no style.
     */
    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }
}
