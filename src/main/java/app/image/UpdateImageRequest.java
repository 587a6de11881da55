package app.image;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MultipartBody;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.net.FileParser;

import io.realm.Realm;

import util.StringUtils;

import app.sdk.task.AppDataInterceptTask;

public final class UpdateImageRequest extends BelsatroWebRequest {
    public final String imageId;
    public final String imageText;
    public final String imageTitle;

    public UpdateImageRequest(String imageId, String imageTitle, String imageText) {
        // The tag contains the image id, so requests for different images have different tags.
        super("UpdateImage[" + imageId + "]", new FileParser(1), new FileParser(1));
        this.imageId = imageId;
        this.imageText = imageText;
        this.imageTitle = imageTitle;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder builder) {
        MultipartBody.Builder fB = new MultipartBody.Builder();
        fB.setType(MultipartBody.FORM);
        // Empty or null fields are left out of the form, so a field is only sent when there is a
        // value. The caller sends it only with a title or a text, as a form with no parts can't be
        // built.
        if (!StringUtils.isEmpty(this.imageTitle)) {
            logDebug("Title: %s", this.imageTitle);
            fB.addFormDataPart("image_title", this.imageTitle);
        }
        if (!StringUtils.isEmpty(this.imageText)) {
            logDebug("Text: %s", this.imageText);
            fB.addFormDataPart("image_text", this.imageText);
        }
        builder.method("POST", fB.build());
        // The URL is set after the body; both only configure the builder, so their order does not
        // matter.
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.rest_set_media_text, this.imageId)));
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int responseCode, Object result) {
        Response textResult = (Response) result;
        // The local update runs only after a successful response and completes before this method
        // returns.
        BelsatroRealmHelper.transaction((Realm.Transaction) new AppDataInterceptTask(this, 20)).runTransactionSync();
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int responseCode, Object errorResult) {
        Response apiResult = (Response) errorResult;
    }
}
