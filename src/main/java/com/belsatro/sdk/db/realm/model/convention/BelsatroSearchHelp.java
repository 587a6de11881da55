/*
 * Pairs a search term with an optional icon, which Gson reads from JSON and Realm stores. The icon
 * is exposed through ImageIdentifierInterface, so image code can handle this class like other
 * image holders.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class BelsatroSearchHelp extends RealmObject implements ImageIdentifierInterface {

    @Expose
    @SerializedName("term")
    private String term;

    @Expose
    @SerializedName("icon")
    private BelsatroImageData icon;

    public BelsatroSearchHelp() {

    }

    public BelsatroImageData getIcon() {
        return icon;
    }

    @Override
    public BelsatroImageData getImage() {
        return getIcon();
    }

    /**
     * Returns null when no icon is set, and otherwise hands off to the icon's own getImageKey.
     */
    @Override
    public String getImageKey() {
        return (getIcon() != null) ? getIcon().getImageKey() : null;
    }

    public String getTerm() {
        return term;
    }

    public void setIcon(BelsatroImageData icon) {
        this.icon = icon;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
