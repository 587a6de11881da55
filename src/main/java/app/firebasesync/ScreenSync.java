/*
 * Syncs one screen under "screens/<id>". It fetches the screen when Firebase reports a time newer
 * than the stored screen's, or when no screen is stored. The request's success listener then calls
 * notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import request.ScreenRequest;
import app.core.TimestampUtil;
import logging.Logger2;

import java.util.Date;
import java.util.Map;

public final class ScreenSync extends FirebaseSync {

    public final String screenId;

    public ScreenSync(String screenId) {
        this.screenId = screenId;
    }

    @Override
    public final String getPath() {
        return "screens/" + screenId;
    }

    @Override
    public final void onDataChange(Map map) {
        Date firebaseUpdateTime = TimestampUtil.parseUpdateTime(map);

        Date screenTimestamp = (Date) BelsatroRealmHelper.read(new ScreenTimestampTransaction(this)).getData();

        // Unlike the other syncs, a missing Firebase time never triggers a fetch. For example, a
        // remote null against a stored 10:00 only logs.
        if (firebaseUpdateTime != null &&
                (screenTimestamp == null ||
                        firebaseUpdateTime.after(screenTimestamp))) {
            ScreenRequest request = new ScreenRequest(screenId, firebaseUpdateTime);
            request.successListener = new ScreenTimestampTransaction(this);
            request.execute();
        } else {
            Logger2.log(logTag(), "No need to update firebase timestamp[%s]", 0, false, firebaseUpdateTime);
        }
    }
}
