/*
 * Posts an image's tags to the API as a multipart form and, on success, runs a CallbackDispatcher
 * transaction with runTransactionSync regardless of the response body.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.dispatch.CallbackDispatcher;
import app.net.FileParser;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MultipartBody;
import com.google.gson.stream.JsonReader;
import org.json.JSONArray;

public final class PostImageTagsRequest extends BelsatroWebRequest<JsonReader, Response> {

    public final String contestId;
    public final String imageId;

    public PostImageTagsRequest(String contestId, String tag) {
        super(new TextParser(), new FileParser(1));
        this.contestId = contestId;
        // The constructor's tag argument is kept as the image id sent in the form.
        this.imageId = tag;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.setType(MultipartBody.FORM);

        // Without an image id, neither image_id nor contest_id is sent.
        if (imageId != null) {
            form.addFormDataPart("image_id", imageId);
            form.addFormDataPart("contest_id", contestId);
        }

        JSONArray array = new JSONArray();
        // tags is always sent, as an empty JSON array serialised to [].
        form.addFormDataPart("tags", array.toString());

        request.method("POST", form.build());
        // The URL takes no key, unlike the other requests, since the ids travel in the form.
        request.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.url_set_image_tags)));
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new CallbackDispatcher(1))
                .runTransactionSync();
    }

}
