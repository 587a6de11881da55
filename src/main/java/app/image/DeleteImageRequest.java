/*
 * Sends an HTTP DELETE for one image id and, on success or on a 404 reply, removes the local copy
 * of that image through a synchronous Realm transaction. The result callbacks only cast or log, so
 * all local changes happen in notifySuccess and notifyError. Both of those paths build the same
 * chain: one DeleteImageTransaction deletes the record and a second one, registered as the
 * after-transaction listener, announces the removed id.
 */
package app.image;

import okhttp3.Request;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.net.FileParser;
import app.net.TextParser;

import org.json.JSONObject;

public final class DeleteImageRequest extends BelsatroWebRequest {
    public final String imageId;

    public DeleteImageRequest(String imageId) {
        super(new TextParser(), new FileParser(0));
        this.imageId = imageId;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder builder) {
        // The path comes from the rest_delete_image string resource formatted with imageId and is
        // then turned into a full API URL.
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.rest_delete_image, this.imageId)));
        builder.delete();
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int responseCode, Object result) {
        JsonReader data = (JsonReader) result;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int responseCode, Object errorResult) {
        JSONObject errorObject = (JSONObject) errorResult;
        if (errorObject != null) {
            logDebug("errorResult: %s", errorObject.toString());
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void notifySuccess(int requestId) {
        // Two separate DeleteImageTransaction objects are made; they share only this request, so
        // both act on the same imageId.
        BelsatroRealmHelper.transaction(new DeleteImageTransaction(this)).onAfterTransaction(new DeleteImageTransaction(this)).runTransactionSync();
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void notifyError(int errorCode) {
        // A 404 leads to the same local deletion as a success, while any other error code leaves
        // the local record in place.
        if (errorCode == 404) {
            BelsatroRealmHelper.transaction(new DeleteImageTransaction(this)).onAfterTransaction(new DeleteImageTransaction(this)).runTransactionSync();
        }
    }
}
