/*
 * Parses a response body as a JSON object and returns null when the text is not a valid object.
 * Unlike the array handler it ignores the status code, so an error response with a JSON body is
 * returned as a result too. The response is stored so closeOpenResources can close it after
 * handling.
 */
package com.belsatro.sdk.service.web.ok;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a response as a JSONObject.
 */
public class OkJsonObjectHandler extends OkResponseHandler<JSONObject> {
    
    private Response response;
    
    @Override
    public void closeOpenResources() {
        BelsatroUtil.file().close(response);
    }
    
    @Override
    public JSONObject handleResponse(Response response) {
        JSONObject json = null;
        this.response = response;
        // Declared outside the try so the catch can log the raw text that failed to parse; it
        // stays null if reading the body threw.
        String body = null;
        int statusCode = response.code();
        HttpUrl url = response.request().url();
        try {
            body = BelsatroUtil.api().getResponseString(response);
            json = new JSONObject(body);
            d("jsonHandled[%d][%s]: %s", statusCode, url, json.toString(2));
        }
        catch (JSONException | NullPointerException e) {
            ResponseBody responseBody = response.body();
            // Failures are logged only when a body exists; without a body, null is returned with
            // no log.
            if (responseBody != null) {
                w(e, "Error loading json! [%s]Body: %s",
                        responseBody.contentType(),
                        body);
            }
        }
        return json;
    }
    
}
