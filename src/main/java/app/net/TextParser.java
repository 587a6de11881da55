package app.net;

import app.http.ApiResponse;
import app.http.ApiResponseBody;
import app.http.BufferedResponseBody;
import app.json.JsonInput;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Gives a JSON reader over the body, decompressed when the server sent gzip; it stays open until
 * release.
 */
public final class TextParser extends ResponseParser {
    public InputStreamReader reader;
    public JsonInput textBody;
    public ApiResponse response;

    @Override
    public void release() {
        BelsatroUtil.file().close(reader, textBody);
        ApiResponse mgr = response;
        if (mgr != null) {
            BelsatroUtil.file().close(response);
        }
        // Cleared so a later release does not close the same response again.
        response = null;
    }

    @Override
    public Object parse(ApiResponse response) {
        try {
            String contentEncoding = ApiResponse.getHeader(response, "Content-Encoding");
            ApiResponseBody body = response.body;
            if (body == null) {
                // An empty body returns null before the response is stored, so release does not
                // close it.
                return null;
            }

            // The encoding name is compared without case, so "GZIP" also decompresses.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                reader = new InputStreamReader(new GZIPInputStream(((BufferedResponseBody) body).source.inputStream()), StandardCharsets.UTF_8);
            } else {
                reader = new InputStreamReader(((BufferedResponseBody) body).source.inputStream(), StandardCharsets.UTF_8);
            }
            textBody = new JsonInput(reader);
        } catch (IOException e) {
            logError(e, "Error getting input stream");
        }
        this.response = response;
        return this.textBody;
    }
}
