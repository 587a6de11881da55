/*
 * Parses a response body as a JSON array and returns null for a non-2xx status or unparsable text.
 * The response is kept in a field so closeOpenResources can close it after OkCommand.onResponse
 * has finished handling the result.
 */
package com.belsatro.sdk.service.web.ok;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles a response as a JSONArray.
 */
public class OkJsonArrayHandler extends OkResponseHandler<JSONArray> {
    
    private Response response;
    
    @Override
    public void closeOpenResources() {
        BelsatroUtil.file().close(response);
    }
    
    @Override
    public JSONArray handleResponse(Response response) {
        JSONArray json = null;
        this.response = response;
        try {
            HttpUrl url = response.request().url();
            int statusCode = response.code();
            String body = BelsatroUtil.api().getResponseString(response);
            // A status outside 200–299 (for example 404) is only logged together with its body,
            // and null is returned without parsing.
            if (statusCode < 200 || statusCode >= 300) {
                w("[%d][%s]: %s", statusCode, url, body);
                return json;
            }
            json = new JSONArray(body);
            d("jsonArrayHandled[%d][%s]: %s", statusCode, url, json.toString(2));
        }
        catch (JSONException | NullPointerException e) {
            w(e, "Error loading json");
        }
        return json;
    }
    
}
