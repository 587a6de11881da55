/*
 * Keeps the stored app record for one app id in step with its Firebase node "apps/<id>". On each
 * node change, onDataChange compares the update time parsed from the node with the stored record's
 * internal update time, which it reads synchronously through AppTimestampTransaction. When the
 * remote time is newer, or either time is unknown, it enqueues a fetch whose success listener
 * calls notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import appdata.FetchAppRequest;
import app.core.TimestampUtil;
import logging.Logger2;
import app.net.BelsatroApi;
import app.net.OkWebRequest;
import util.StringUtils;

import java.util.Date;
import java.util.Map;

public final class AppSync extends FirebaseSync {

    public final String appId;

    public AppSync(String appId) {
        this.appId = appId;
    }

    @Override
    public final String getPath() {
        return "apps/" + appId;
    }

    @Override
    public final void onDataChange(Map dataMap) {
        Date firebaseUpdateTime = TimestampUtil.parseUpdateTime(dataMap);

        Date appTimestamp = (Date) BelsatroRealmHelper.read(new AppTimestampTransaction(this)).getData();

        // The fetch is skipped only when both times exist and the remote one is not later. For
        // example, remote 10:00 against stored 10:00 skips it, while a null on either side goes on
        // to fetch, provided the id is not empty.
        if (firebaseUpdateTime != null &&
                appTimestamp != null &&
                !firebaseUpdateTime.after(appTimestamp)) {
            Logger2.log(logTag(), "No need to update firebase timestamp[%s]", 0, false,
                    BelsatroUtil.time().timeServerFormat(firebaseUpdateTime));
        } else if (!StringUtils.isEmpty(appId)){
            BelsatroApi api = BelsatroApi.getInstance();
            OkWebRequest request = new FetchAppRequest(appId, firebaseUpdateTime);
            request.successListener = new AppTimestampTransaction(this);
            api.enqueue(request);
        }
    }
}
