/*
 * Posts an edited title and text for an existing image as a multipart form to the api_update_image
 * path formatted with imageID. setupRequest fills the base request's builder with the body and
 * URL. Both handlers are OkSimpleResponseHandler, so success receives the raw okhttp Response,
 * which is never parsed. Instead handleSuccessResult loads the local image record by imageID and
 * writes it back in a synchronous Realm transaction.
 */
package com.belsatro.sdk.service.web.request.image;

import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateImage extends BaseBelsatroRequest<Response, Response> {

    private final String imageID;
    private final String imageText;
    private final String imageTitle;
    private final BelsatroEventService es;

    public UpdateImage(String imageID, String imageTitle, String imageText) {
        super("UpdateImage[" + imageID + "]", new OkSimpleResponseHandler(), new OkSimpleResponseHandler());
        this.es = BelsatroEventService.getInstance();
        this.imageID = imageID;
        this.imageText = imageText;
        this.imageTitle = imageTitle;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        // FORM makes the body multipart/form-data, matching the field parts added below.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // Empty or null fields are left out of the form, so only the provided values are sent. The
        // caller sends it only with a title or a text, as a body with no parts can't be built.
        if (!TextUtils.isEmpty(imageTitle)) {
            d("Title: %s", imageTitle);
            // The field names here are image_title and image_text, unlike the upload request,
            // which sends the title as title.
            bodyBuilder.addFormDataPart("image_title", imageTitle);
        }

        if (!TextUtils.isEmpty(imageText)) {
            d("Text: %s", imageText);
            bodyBuilder.addFormDataPart("image_text", imageText);
        }

        // post and url set independent parts of the okhttp builder, so their order does not
        // matter.
        builder.post(bodyBuilder.build());
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_update_image, imageID)));
    }

    @Override
    public void handleSuccessResult(int statusCode, Response response) {
        // The record written back comes from the local database, not from the response, so only
        // what is already stored locally is kept.
        BelsatroRealmHelper.transaction(realm ->
                realm.copyToRealmOrUpdate(BelsatroImageData.getImage(realm, imageID))).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int statusCode, Response request) {
    }
}
