/*
 * Holds one API error (code, title, message) and parses the "errors" array out of a JSON object
 * with the SDK's Gson instance, skipping every other field.
 */
package com.belsatro.sdk.service.web.request;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ErrorData {
    public int code;
    public String title;
    public String message;

    public static List<ErrorData> readErrors(JsonReader reader) {
        List<ErrorData> dataList = null;
        Gson gson = BelsatroRealm.getGsonParser();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                Logger2.log("ErrorData", "reader.nextName[%s]", 0, false, name);
                if ("errors".equals(name)) {
                    // Gson reads the whole array straight from the stream; if "errors" appears
                    // twice, the later array replaces the earlier one.
                    dataList = gson.fromJson(reader, new TypeToken<List<ErrorData>>() {
                    }.getType());
                } else {
                    Logger2.log("ErrorData", "Skipping[%s]: ", 0, false, name);
                    reader.skipValue();
                }
            }
        } catch (Exception ex) {
            // Any read or parse failure stops the loop, and only what was parsed before it is
            // kept.
            Logger2.error("ErrorData", "Problem storing event details");
        }
        // The result is never null: a missing key or an early failure gives an empty list.
        return dataList == null ? new ArrayList<>() : dataList;
    }
}
