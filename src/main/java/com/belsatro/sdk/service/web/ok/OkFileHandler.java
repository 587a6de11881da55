/*
 * Copies an HTTP response body into the file given at construction and returns that file. If an
 * IOException occurs, it returns null and deletes the partial file instead. handleResponse closes
 * the streams and the response itself on both of those paths, so closeOpenResources has nothing
 * left to release.
 */
package com.belsatro.sdk.service.web.ok;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Handles a response by writing its body to a file.
 */
public class OkFileHandler extends OkResponseHandler<File> {

    private File file;

    public OkFileHandler(File file) {
        this.file = file;
    }

    @Override
    public File handleResponse(Response response) {
        InputStream input = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream fileOutputStream = null;
        try {
            HttpUrl url = response.request().url();
            input = response.body().byteStream();
            // download the file
            bufferedInputStream = new BufferedInputStream(input);
            fileOutputStream = new FileOutputStream(file);

            // Bytes are copied in 1024-byte chunks. read returns -1 at end of stream and may fill
            // less than the buffer, so each pass writes only count bytes.
            byte data[] = new byte[1024];

            int count;
            while ((count = bufferedInputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }

            d("[%s]File handled", url);
            fileOutputStream.flush();
        }
        catch (IOException e) {
            w(e, "Error loading file");
            BelsatroUtil.file().close(input, bufferedInputStream, fileOutputStream, response);
            // Deleting the partly written file means a failed download leaves no truncated file
            // behind; the caller sees null instead.
            file.delete();
            return null;
        }
        BelsatroUtil.file().close(input, bufferedInputStream, fileOutputStream, response);
        return file;
    }

    /**
     * Empty because handleResponse already closed its streams and the response before returning.
     */
    @Override
    public void closeOpenResources() {

    }
}
