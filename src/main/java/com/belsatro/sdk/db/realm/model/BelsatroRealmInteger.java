/*
 * Realm-storable wrapper around one int, so a number can sit in a RealmList or link; equals and
 * toString use only the value, so two rows holding 5 are equal.
 */
package com.belsatro.sdk.db.realm.model;

import io.realm.RealmObject;

public class BelsatroRealmInteger extends RealmObject {

    private int value;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BelsatroRealmInteger)) return false;

        BelsatroRealmInteger other = (BelsatroRealmInteger) obj;
        return this.getValue() == other.getValue();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(this.getValue());
    }

}
