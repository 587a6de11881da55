package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

import json.JsonExposed;
import json.JsonKey;

import lombok.Getter;
import lombok.Setter;

/**
 * Realm-stored slide settings read from the "duration" and "is_show_balls" JSON keys.
 */
public class SlidesData extends RealmObject {

    /**
     * An int defaults to 0 when the key is absent.
     */
    @Getter
    @Setter
    @JsonExposed
    @JsonKey("duration")
    private int duration;

    @Getter
    @Setter
    @JsonExposed
    @JsonKey("is_show_balls")
    private boolean isShowBalls;


}
