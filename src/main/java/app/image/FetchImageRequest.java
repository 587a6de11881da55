package app.image;

import Ca.B_2;
import Ca.G_2;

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
        // The tag contains the image id, so skipIfOngoing drops a second fetch for the same image
        // but not fetches for other images.
        super("fetchImageData[" + imageId + "]data", new TextParser(), new FileParser(1));
        this.imageId = imageId;
        this.skipIfOngoing = true;
        // Guest sessions cannot fetch image data.
        this.allowInGuestMode = false;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(B_2 builder) {
        builder.f(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.rest_x_get_media_data, this.imageId)));
        builder.c();
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int responseCode, Object result) {
        t9.b_2 data = (t9.b_2) result;
        // A null result writes nothing to the database.
        if (data != null) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(6, this, data)).runTransactionSync();
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int responseCode, Object errorResult) {
        G_2 apiResult = (G_2) errorResult;
    }
}
