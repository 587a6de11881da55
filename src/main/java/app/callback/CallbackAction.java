/*
 * Handles the end of a paged convention timeslot fetch, and kind decides what happens. With kind 1
 * the target is a convention view: a failed result queues an asynchronous Realm transaction, the
 * last page reloads the list or the timeline and ends the fetch task, and any further page is
 * requested through the view. Any other kind treats the target as a ConventionSync, which is
 * marked loaded on the last page or fetches the next page itself with a new CallbackAction of kind
 * 2.
 */
package app.callback;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.convention.FetchConventionTimeslots;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.convention.ConventionTransaction;
import app.firebasesync.ConventionSync;
import app.net.ResultListener;
import logging.Logger2;
import util.StringUtils;

import io.realm.Realm;

/**
 * kind selects the onResult branch.
 */
public final class CallbackAction implements ResultListener {
    /**
     * Only 1 selects the view branch; every other value, including the 2 used when chaining pages,
     * falls to the sync branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Start time in milliseconds, used only to log how long the fetch took.
     */
    public final long value;
    public final Object data;

    @Override
    public void onResult(boolean result) {
        int kind = this.kind;
        long startTime = this.value;
        Object request = this.data;
        Object owner = this.target;
        switch (kind) {
            case 1: {
                BelsatroConventionView belsatroConventionView = (BelsatroConventionView) owner;
                FetchConventionTimeslots fetchConventionTimeslots = (FetchConventionTimeslots) request;
                int onePx = BelsatroConventionView.ONE_DP_PX;
                // The failure transaction is only queued and does not stop the code below, so
                // paging or reloading still follows.
                if (!result) {
                    BelsatroRealmHelper.transaction((Realm.Transaction) new ConventionTransaction(belsatroConventionView, 7)).runTransactionAsync();
                }
                String nextToken = fetchConventionTimeslots.nextToken;
                if (StringUtils.isEmpty(nextToken)) {
                    Logger2.d("ConventionView", "Convention Timeslots fetched [%s]", BelsatroUtil.time().logTimeFrom(startTime));
                    // Visibility 0 is View.VISIBLE: a shown list is refilled, and otherwise the
                    // timeline is.
                    if (belsatroConventionView.listView.getVisibility() == 0) {
                        belsatroConventionView.loadListTimeslots();
                    } else {
                        belsatroConventionView.loadTimeline();
                    }
                    belsatroConventionView.endTask("task_fetch_timeslots");
                } else {
                    // A non-empty token means more pages remain, and the view issues the next
                    // request.
                    belsatroConventionView.fetchTimeslots(nextToken);
                }
                return;
            }
            default: {
                ConventionSync conventionSync = (ConventionSync) owner;
                FetchConventionTimeslots fetchConventionTimeslots = (FetchConventionTimeslots) request;
                String nextToken = fetchConventionTimeslots.nextToken;
                if (StringUtils.isEmpty(nextToken)) {
                    Logger2.d(conventionSync.getPath(), "Convention Timeslots fetched [%s]", BelsatroUtil.time().logTimeFrom(startTime));
                    conventionSync.detailsLoaded = true;
                    conventionSync.notifyUpdate();
                } else {
                    // Fetch the next page of timeslots with the returned token.
                    long currentTimeMillis = System.currentTimeMillis();
                    FetchConventionTimeslots nextRequest = new FetchConventionTimeslots(conventionSync.conventionId, nextToken);
                    // Kind 2 keeps the chain in this branch, and the fresh start time makes each
                    // page's log measure only its own request.
                    nextRequest.resultListener = new CallbackAction(conventionSync, nextRequest, currentTimeMillis, 2);
                    nextRequest.execute();
                }
                return;
            }
        }
    }

    public CallbackAction(Object target, Object data, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.value = value;
    }
}
