package com.belsatro.sdk.db.realm.model.brand;

import io.realm.RealmObject;

import json.JsonExposed;
import json.JsonKey;

import lombok.Getter;
import lombok.Setter;

/**
 * Realm-stored contact details for a brand, mapped from the "name", "email" and "phone_number"
 * JSON keys.
 */
public class BelsatroContactInfo extends RealmObject {

    @Getter
    @Setter
    @JsonExposed
    @JsonKey("name")
    private String name;

    @Getter
    @Setter
    @JsonExposed
    @JsonKey("email")
    private String email;

    /**
     * Held as a String, so any formatting in the JSON value is kept as given.
     */
    @Getter
    @Setter
    @JsonExposed
    @JsonKey("phone_number")
    private String phoneNumber;


}
