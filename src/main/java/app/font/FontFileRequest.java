package app.font;

import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import okhttp3.Request;

import app.net.FileParser;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads the font file from the server into the given file.
 */
public final class FontFileRequest extends BelsatroWebRequest {

    public final String fileName;

    public FontFileRequest(@NonNull File file, @NonNull String fileName) {
        super("FetchFontFile[" + fileName + "]",  new FileParser(file), new FileParser(1));
        this.fileName = fileName;
        // A font file being downloaded is not downloaded again in parallel.
        skipIfOngoing = true;
    }

    @Override
    public final void onErrorResult(int httpCode, Object error) {
    }

    @Override
    public final void onSuccessResult(int i, Object parsedResult) {
        File file = (File) parsedResult;
        if (file != null) {
            logInfo("Successfully fetched file [%s]", file.getAbsolutePath());
        } else {
            logError("Failed to fetch file");
        }
    }

    @Override
    public final void addHeaders(@NonNull Request.Builder rb) {
        HashMap<String, String> headers = new HashMap<>();
        // The download path is built from the file name through makeServerXUrl, which reads the
        // (empty) map as query parameters.
        String URL = BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.qq_server_download_file, fileName), headers);
        rb.url(URL);
        rb.get();
    }

}
