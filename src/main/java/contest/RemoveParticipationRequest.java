/*
 * Deletes a participation on the server with a DELETE to an API URL built from the key, then on
 * success runs an AppDataInterceptTask transaction with this request; errors are ignored. The
 * class is abstract, so a subclass must be created to send it.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import app.sdk.task.AppDataInterceptTask;

/**
 * Removes the user's participation.
 */
public abstract class RemoveParticipationRequest extends BelsatroWebRequest<Response, Response> {

    public final String participationKey;

    public RemoveParticipationRequest(String contestKey) {
        // Both parsers are FileParser, so success and error results both arrive as raw Responses.
        super("remove MyParticipation[" + contestKey + "]", new FileParser(1), new FileParser(1));

        this.participationKey = contestKey;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        String relativeUrl = BelsatroSdk.getStringRes(R.string.url_remove_participation, participationKey);
        request.url(BelsatroUtil.api().makeApiUrl(relativeUrl));
        request.delete();
    }

    @Override
    public final void onErrorResult(int i, Response result) {
    }

    @Override
    public final void onSuccessResult(int i, Response result) {
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new AppDataInterceptTask(this, 15))
                .runTransactionSync();
    }
}
