/*
 * Realm-storable wrapper around one String, which BelsatroImageData uses for tags; equals and
 * toString work on the value alone.
 */
package com.belsatro.sdk.db.realm.model;

import io.realm.RealmObject;

public class BelsatroRealmString extends RealmObject {

    /**
     * Factory for an unmanaged wrapper holding val, for example before copying it into Realm.
     */
    public static BelsatroRealmString of(String val) {
        BelsatroRealmString str = new BelsatroRealmString();
        str.setValue(val);
        return str;
    }

    private String value;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BelsatroRealmString)) return false;

        BelsatroRealmString other = (BelsatroRealmString) obj;
        return this.getValue().equals(other.getValue());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.getValue();
    }

}
