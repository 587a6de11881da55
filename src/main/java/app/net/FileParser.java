/*
 * Response parser whose behavior depends on mode. Mode 0 reads the body as a JSONObject, modes 1
 * and 2 hand back the Response itself, and any other mode, set to 3 by the File constructor,
 * streams the body into the file given there. objectToDestroy holds the response for modes 0 to 2
 * and the target file otherwise. OkWebRequest.onResponse calls release right after the result has
 * been handled, and release closes the stored response.
 */
package app.net;

import androidx.annotation.NonNull;


import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileParser extends ResponseParser {
    public Object objectToDestroy;
    public final int mode;

    public FileParser(int ordinal) {
        this.mode = ordinal;
    }

    /**
     * The file is kept in objectToDestroy so that parse knows where to write and release leaves it
     * alone.
     */
    public FileParser(File file) {
        this.mode = 3;
        this.objectToDestroy = file;
    }

    @Override
    public void release() {
        switch (mode) {
            // Mode 0 closes the stored response but does not clear the field.
            case 0:
                BelsatroUtil.file().close((Response) objectToDestroy);
                return;
            case 1:
                // Modes 1 and 2 close a response only if one is stored and then clear the field,
                // so a repeated release does nothing more.
                Response mgr = (Response) objectToDestroy;
                if (mgr != null) {
                    BelsatroUtil.file().close((Response) objectToDestroy);
                }
                objectToDestroy = null;
                return;
            case 2:
                Response mgr2 = (Response) objectToDestroy;
                if (mgr2 != null) {
                    BelsatroUtil.file().close((Response) objectToDestroy);
                }
                objectToDestroy = null;
                return;
            // The target file is neither closed nor deleted here.
            default:
                return;
        }
    }

    @Override
    public Object parse(@NonNull Response response) {
        Request request = response.request();
        ResponseBody body = response.body();

        int i = mode;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        switch (i) {
            case 0: {
                // The response is stored before reading, so release can close it even when parsing
                // returns early.
                objectToDestroy = response;
                int code = response.code();
                HttpUrl url = request.url();
                JSONObject json = null;
                String responseString = null;
                try {
                    responseString = BelsatroUtil.api().getResponseString(response);
                    // A null body string yields null without any logging.
                    if (responseString == null) {
                        return null;
                    }
                    json = new JSONObject(responseString);
                    logDebug("jsonHandled[%d][%s]: %s", code, url, json.toString(2));
                } catch (JSONException | NullPointerException e) {
                    // Malformed JSON is only logged, and only when a body exists; the method then
                    // returns null.
                    if (body != null) {
                        logError(e, "Error loading json! [%s]Body: %s", body.contentType(), responseString);
                    }
                }
                return json;
            }
            case 1:
                // Both inner branches store the response, so modes 1 and 2 behave alike. The
                // caller gets the open Response and must leave closing it to release.
                switch (i) {
                    case 1:
                        objectToDestroy = response;
                        break;
                    default:
                        objectToDestroy = response;
                        break;
                }
                return response;
            case 2:
                switch (i) {
                    case 1:
                        objectToDestroy = response;
                        break;
                    default:
                        objectToDestroy = response;
                        break;
                }
                return response;
            default: {
                InputStream source = null;
                // With no body nothing is written, yet the file is still returned.
                if (body != null) {
                    try {
                        HttpUrl url = request.url();
                        source = body.byteStream();
                        inputStream = new BufferedInputStream(source);
                        outputStream = new FileOutputStream((File) objectToDestroy);
                        // The body is copied in chunks of up to 1024 bytes until read reports -1
                        // at the end of the stream; each write covers exactly the bytes the last
                        // read returned.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            } else {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        logDebug("[%s]File handled", url);
                        outputStream.flush();
                    } catch (IOException e) {
                        logError(e, "Error loading file");
                        // When the copy fails, everything is closed and null is returned; a partly
                        // written file stays where it is.
                        BelsatroUtil.file().close(source, inputStream, outputStream, response);
                        return null;
                    }
                }

                // Every stream and the response are closed here, or in the catch when the copy fails.
                BelsatroUtil.file().close(source, inputStream, outputStream, response);
                return (File) objectToDestroy;
            }
        }
    }
}
