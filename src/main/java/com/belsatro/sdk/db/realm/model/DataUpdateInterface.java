package com.belsatro.sdk.db.realm.model;

import java.util.Date;

/**
 * A stored model that records when it was last read from the server, so callers can tell whether
 * the stored copy is stale. Models with separately fetched active data (votes, counts) also
 * report when that was last read.
 */
public interface DataUpdateInterface {

    Date getInternalUpdateTime();

    void setInternalUpdateTime(Date internalUpdateTime);

    /**
     * Defaults to no active data; such models return null from getInternalActiveUpdateTime.
     */
    default boolean hasActiveData() {
        return false;
    }

    default Date getInternalActiveUpdateTime() {
        return null;
    }
}
