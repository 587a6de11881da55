package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

/**
 * A consent the user can give or refuse: a top-level consent or one of its sub-consents.
 */
public interface BelsatroConsentInterface {

    String getKey();

    String getTitle();

    String getDescription();

    BelsatroStyle getStyle();

    boolean isDefaultSelected();

    /**
     * e.g. "primary" or "legitimate_interest".
     */
    String getConsentType();

    /**
     * Rises when the text changes; a higher version than the one answered means asking again.
     */
    int getVersion();

    /**
     * What needs this consent, e.g. "analytics".
     */
    String getRequirementFor();
}
