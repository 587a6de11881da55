/*
 * Returns a streaming Gson JsonReader over the response body instead of parsing it up front. Text
 * is read as UTF-8, and the body is decompressed when Content-Encoding is gzip. The reader, its
 * stream and the response are held in fields, so the caller must consume the reader before
 * closeOpenResources runs; OkCommand.onResponse calls it after handleSuccessResult.
 */
package com.belsatro.sdk.service.web.ok;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class OkJsonReaderHandler extends OkResponseHandler<JsonReader> {

    private InputStreamReader streamReader;
    private JsonReader jsonResult;
    private Response response;
    @Override
    public void closeOpenResources() {
        BelsatroUtil.file().close(streamReader, jsonResult);
        if (response != null) {
            BelsatroUtil.file().close(response);
        }
        // Clearing the field means a repeated call does not close the same response again.
        response = null;
    }

    @Override
    public JsonReader handleResponse(Response response) {
        try {
            String contentEncoding = response.header("Content-Encoding");
            // The match ignores case, so "GZIP" also triggers decompression.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                streamReader = new InputStreamReader(
                        new GZIPInputStream(response.body().byteStream()), StandardCharsets.UTF_8);
            } else {
                streamReader = new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8);
            }
            // The JsonReader reads lazily from the open stream, so the stream and response must
            // stay open until closeOpenResources.
            jsonResult = new JsonReader(streamReader);
        } catch (IOException e) {
            w(e, "Error getting input stream");
        }
        // The response is stored even when opening the stream failed, so closeOpenResources still
        // closes it.
        this.response = response;
        return jsonResult;
    }

}
