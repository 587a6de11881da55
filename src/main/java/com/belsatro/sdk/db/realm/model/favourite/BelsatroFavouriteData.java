package com.belsatro.sdk.db.realm.model.favourite;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item the user marked as favourite, stored by its key.
 */
public class BelsatroFavouriteData extends RealmObject {

    /**
     * Primary key, so each favourite item has a single row.
     */
    @PrimaryKey
    private String key;

    public String getKey() {
        return key;
    }
}
