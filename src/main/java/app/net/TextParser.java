/*
 * Parser that wraps the response body in a Gson JsonReader for streaming, reading UTF-8 and
 * decoding gzip when Content-Encoding says so. The reader, the stream reader beneath it and the
 * response stay open after parse returns, and release closes them.
 */
package app.net;

import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TextParser extends ResponseParser {
    public InputStreamReader reader;
    public JsonReader textBody;
    public Response response;

    @Override
    public void release() {
        BelsatroUtil.file().close(reader, textBody);
        Response mgr = response;
        if (mgr != null) {
            BelsatroUtil.file().close(response);
        }
        response = null;
    }

    @Override
    public Object parse(Response response) {
        try {
            String contentEncoding = response.header("Content-Encoding");
            ResponseBody body = response.body();
            // With no body, null is returned and the response is not stored.
            if (body == null) {
                return null;
            }

            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                reader = new InputStreamReader(new GZIPInputStream(body.byteStream()), StandardCharsets.UTF_8);
            } else {
                reader = new InputStreamReader(body.byteStream(), StandardCharsets.UTF_8);
            }
            textBody = new JsonReader(reader);
        } catch (IOException e) {
            logError(e, "Error getting input stream");
        }
        // After an IOException the response is still stored for release, and the returned reader
        // is whatever textBody held before.
        this.response = response;
        return this.textBody;
    }
}
