/*
 * Realm-persisted model for web content: a url, style, embed markup and custom data mapped from
 * JSON keys by Gson annotations, with Lombok accessors. It also keeps a local update timestamp,
 * reached through the DataUpdateInterface getter and setter.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmObject;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class BelsatroWebContent extends RealmObject implements DataUpdateInterface {

    private Date internalUpdateTime;

    @Expose
    @Getter
    @Setter
    @SerializedName("url")
    private String url;

    @Expose
    @Getter
    @Setter
    @SerializedName("style")
    private BelsatroStyle style;

    @Expose
    @Getter
    @Setter
    @SerializedName("embed")
    private String embed;

    @Expose
    @Getter
    @Setter
    @SerializedName("custom_data")
    private BelsatroCustomData customData;


    public BelsatroWebContent() {
        internalUpdateTime = BelsatroUtil.time().getDateNow();
    }


    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }


}
