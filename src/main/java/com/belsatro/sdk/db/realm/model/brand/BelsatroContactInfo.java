/*
 * Realm-persisted contact details for a brand, holding a name, email and phone number mapped from
 * JSON by Gson, with Lombok-generated getters and setters.
 */
package com.belsatro.sdk.db.realm.model.brand;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class BelsatroContactInfo extends RealmObject {

    @Getter
    @Setter
    @Expose
    @SerializedName("name")
    private String name;

    @Getter
    @Setter
    @Expose
    @SerializedName("email")
    private String email;

    @Getter
    @Setter
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;


}
