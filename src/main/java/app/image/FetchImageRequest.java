/*
 * Fetches the stored media data for one image with a GET to the server X URL, sending no
 * authorization. When the response parses to a JSON reader, the reader is passed to an
 * ActionDispatcher with code 6, which runs inside a synchronous Realm transaction. The request
 * name embeds the image id, so requests for different images carry different names.
 */
package app.image;

import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.vote.ActionDispatcher;
import app.net.FileParser;
import app.net.TextParser;

import io.realm.Realm;

public final class FetchImageRequest extends BelsatroWebRequest {
    public static final int DEFAULT_FLAGS = 0;
    public final String imageId;

    public FetchImageRequest(String imageId) {
        super("fetchImageData[" + imageId + "]data", new TextParser(), new FileParser(1));
        this.imageId = imageId;
        // With this set, the request is marked to be skipped while another with the same setup is
        // still running.
        this.skipIfOngoing = true;
        // Image data is fetched without the user's access token.
        this.sendAuthorization = false;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder builder) {
        // The path comes from the rest_x_get_media_data resource formatted with imageId.
        builder.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.rest_x_get_media_data, this.imageId)));
        builder.get();
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int responseCode, Object result) {
        JsonReader data = (JsonReader) result;
        // A null reader means no body was parsed, so nothing is written locally.
        if (data != null) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(6, this, data)).runTransactionSync();
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int responseCode, Object errorResult) {
        // Errors make no local change here.
        Response apiResult = (Response) errorResult;
    }
}
