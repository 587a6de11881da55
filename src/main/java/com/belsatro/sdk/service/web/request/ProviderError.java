/*
 * Holds a provider error code and parses it from the "error" field of a JSON object via Gson,
 * skipping other fields. parse never returns null: a null reader, a missing field or a parse
 * failure all give an empty instance whose code is null.
 */
package com.belsatro.sdk.service.web.request;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import logging.Logger2;

public final class ProviderError {

    public String code;

    @Override
    public final String toString() {
        return "code: " + code;
    }

    public static ProviderError parse(JsonReader reader) {
        ProviderError data = null;
        if (reader != null) {
            Gson gson = BelsatroRealm.getGsonParser();
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    Logger2.log("ProviderError", "reader.nextName[%s]", 0, false, name);
                    if ("error".equals(name)) {
                        ProviderError parsed = gson.fromJson(reader, new TypeToken<ProviderError>() {
                        }.getType());
                        if (parsed != null) {
                            data = parsed;
                            // The scan stops at the first non-null "error" value, leaving the
                            // reader inside the object with the remaining fields unread.
                            break;
                        }
                    } else {
                        Logger2.log("ProviderError", "Skipping[%s]: ", 0, false, name);
                        reader.skipValue();
                    }
                }
            } catch (Exception ex) {
                Logger2.error("ProviderError", "Problem storing event details");
            }
        }
        // An empty instance prints as "code: null" through toString.
        return data == null ? new ProviderError() : data;
    }
}
