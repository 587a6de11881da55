/*
 * Realm-persisted slide settings: a duration and a show-balls flag, read from the JSON keys
 * duration and is_show_balls, with Lombok accessors.
 */
package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class SlidesData extends RealmObject {

    @Getter
    @Setter
    @Expose
    @SerializedName("duration")
    private int duration;

    @Getter
    @Setter
    @Expose
    @SerializedName("is_show_balls")
    private boolean isShowBalls;


}
