/*
 * Syncs one convention under "conventions/<id>". A Firebase change whose time is newer than the
 * stored convention's internal update time, or where either time is missing, starts two requests:
 * the single convention fetch and its timeslots fetch. conventionLoaded is set by
 * ConventionTimestampTransaction on success, and detailsLoaded is set by the timeslot lambda on
 * success. notifyUpdate forwards to listeners only when both are true.
 */
package app.firebasesync;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.core.TimestampUtil;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.convention.FetchConventionTimeslots;
import com.belsatro.sdk.service.web.request.convention.FetchSingleConvention;

import java.util.Date;
import java.util.Map;

public final class ConventionSync extends FirebaseSync {

    /**
     * Both flags start false and are reset by startConventionFetch, so both requests of a round
     * must succeed before any notification.
     */
    public boolean conventionLoaded = false;
    public boolean detailsLoaded = false;

    public final String conventionId;

    public ConventionSync(String conventionId) {
        super();
        this.conventionId = conventionId;
    }

    @Override
    public final String getPath() {
        return "conventions/" + conventionId;
    }

    @Override
    public final void onDataChange(Map map) {
        Logger2.log(logTag(), "onConventionFirebaseUpdate: %s", 0, false, conventionId);
        Date firebaseUpdateTime = TimestampUtil.parseUpdateTime(map);

        Date conventionTimestamp = (Date) BelsatroRealmHelper.read(new ConventionTimestampTransaction(this)).getData();
        Logger2.log(logTag(), "Firebase update[%s] old[%s]", 0, false,
                BelsatroUtil.time().formatServerTime(firebaseUpdateTime),
                BelsatroUtil.time().formatServerTime(conventionTimestamp));

        // Check for update
        if (firebaseUpdateTime != null &&
                conventionTimestamp != null &&
                !firebaseUpdateTime.after(conventionTimestamp)) {
            // Convention is up to date -> Not doing anything
            return;
        }

        Logger2.info(logTag(), "updating Convention data");
        startConventionFetch(firebaseUpdateTime); // Startup fetches convention + details
    }

    @Override
    public final void notifyUpdate() {
        // Each completion calls this method. The first one to finish finds the other flag still
        // false and is dropped. For example, if timeslots finish first the call sees (false, true)
        // and does nothing; when the convention then finishes the call sees (true, true) and
        // notifies.
        if (conventionLoaded && detailsLoaded) {
            // Only now we can notify update
            super.notifyUpdate();
        }
    }

    /**
     * Starts fetching the convention and its timeslots.
     *
     * @param firebaseUpdateTime timestamp from firebase
     */
    private void startConventionFetch(Date firebaseUpdateTime) {
        // An empty id returns before the flags are reset, leaving them as they were.
        if (TextUtils.isEmpty(conventionId)){
            return;
        }

        // Reset convention update flags
        conventionLoaded = false;
        detailsLoaded = false;

        FetchSingleConvention fetchConventionsRequest = new FetchSingleConvention(conventionId, firebaseUpdateTime);
        fetchConventionsRequest.resultListener = new ConventionTimestampTransaction(this);
        fetchConventionsRequest.execute();

        // Start time captured only to log how long the timeslot request took.
        long time = System.currentTimeMillis();
        FetchConventionTimeslots fetchConventionTimeslots = new FetchConventionTimeslots(conventionId, null);
        fetchConventionTimeslots.resultListener = status -> {
            Logger2.log(logTag(), "Firebase convention fetch time slots status = " + status + " for convention " + conventionId + " in " + (System.currentTimeMillis() - time) + " ms", 0, false);
            if (status) {
                detailsLoaded = true;
            }
            notifyUpdate();
        };
        fetchConventionTimeslots.execute();
    }
}
