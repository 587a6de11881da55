package app.callback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.convention.FetchConventionTimeslots;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.convention.ConventionTransaction;
import app.firebasesync.ConventionSync;
import app.net.ResultListener;
import logging.Logger2;
import util.StringUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * kind selects the onResult2 branch. The HashMap constructor always sets kind 6.
 */
public final class CallbackAction implements X.k_2, ResultListener, o5.b_2, n5.h_2, j6.k_2, Continuation {
    public final int kind;
    public final Object target;
    public final long value;
    public final Object data;

    @Override
    public Object then(Task task) {
        g9.g_2 handler = (g9.g_2) this.target;
        Map map = (Map) this.data;
        int[] values = g9.g_2.j;
        return handler.b(this.value, task, map);
    }

    @Override
    public Object e() {
        m5.g_2 owner = (m5.g_2) this.target;
        h5.i_2 transportContext = (h5.i_2) this.data;
        // The next request time is the owner's g reading plus this.value. MultiCallback writes it
        // into transport_contexts with an update, falling back to an insert.
        long nextRequestMs = ((p5.c_2) owner.g).a() + this.value;
        n5.j_2 store = (n5.j_2) owner.c;
        store.j(new MultiCallback(nextRequestMs, transportContext));
        return null;
    }

    @Override
    public Object apply(Object input) {
        String[] args = new String[2];
        String logSource = (String) this.target;
        args[0] = logSource;
        k5.c_2 reason = (k5.c_2) this.data;
        args[1] = Integer.toString(reason.a);
        SQLiteDatabase database = (SQLiteDatabase) input;
        e5.c_2 encoding = n5.j_2.f;
        Cursor rawQuery = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        m4.l_2 existsReader = new m4.l_2(17);
        long droppedCount = this.value;
        // An existing row for this source and reason has the count added to its total. Otherwise a
        // new row starts with the count.
        if (((Boolean) n5.j_2.d0(rawQuery, existsReader)).booleanValue()) {
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + droppedCount + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(reason.a)});
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", logSource);
            contentValues.put("reason", Integer.valueOf(reason.a));
            contentValues.put("events_dropped_count", Long.valueOf(droppedCount));
            database.insert("log_event_dropped", null, contentValues);
        }
        return null;
    }

    @Override
    public void invoke(Object listener) {
        ((s5.c_2) listener).getClass();
    }

    @Override
    public Object l(X.j_2 completer) {
        t0_2 focusControl = (t0_2) this.target;
        C.z_2 action = (C.z_2) this.data;
        p0_2 focusTask = new p0_2(this.value, focusControl, action, completer);
        // The focus task runs on focusControl.b, and the returned string names the operation.
        focusControl.b.execute(focusTask);
        return "startFocusAndMetering";
    }

    @Override
    public void onResult2(boolean result) {
        int kind = this.kind;
        long startTime = this.value;
        Object request = this.data;
        Object owner = this.target;
        switch (kind) {
            case 1: {
                BelsatroConventionView belsatroConventionView = (BelsatroConventionView) owner;
                FetchConventionTimeslots fetchConventionTimeslots = (FetchConventionTimeslots) request;
                int onePx = BelsatroConventionView.ONE_DP_PX;
                // A false result also queues transaction 7, but paging continues either way.
                if (!result) {
                    BelsatroRealmHelper.transaction((Realm.Transaction) new ConventionTransaction(belsatroConventionView, 7)).runTransactionAsync();
                }
                String nextToken = fetchConventionTimeslots.nextToken;
                // An empty nextToken marks the last page. The timeline reloads only when the list
                // view is not visible (0 is VISIBLE).
                if (StringUtils.isEmpty(nextToken)) {
                    Logger2.d("ConventionView", "Convention Timeslots fetched [%s]", BelsatroUtil.time().logTimeFrom(startTime));
                    if (belsatroConventionView.listView.getVisibility() == 0) {
                        belsatroConventionView.loadTimeslots();
                    } else {
                        belsatroConventionView.loadTimeline();
                    }
                    belsatroConventionView.endTask("task_fetch_timeslots");
                } else {
                    belsatroConventionView.loadConventionData(nextToken);
                }
                return;
            }
            // Every kind other than 1 is handled here as a ConventionSync result.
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
                    // Kind 2 routes the next page's result back to this branch. The start time
                    // restarts for each page, so the final log covers only the last page.
                    nextRequest.resultListener = new CallbackAction(conventionSync, nextRequest, currentTimeMillis, 2);
                    nextRequest.send();
                }
                return;
            }
        }
    }

    public CallbackAction(g9.g_2 handler, long value, HashMap map) {
        this.kind = 6;
        this.target = handler;
        this.value = value;
        this.data = map;
    }

    public CallbackAction(Object target, Object data, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.value = value;
    }
}
