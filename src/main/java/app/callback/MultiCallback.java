/*
 * Implements several unrelated callback interfaces over one target, one long and one kind code,
 * and each entry point casts target to the type it needs. The long serves as a token-fetch attempt
 * number, a cutoff or next-request time for SQLite event store updates, a load start passed to the
 * convention view, a retry switch for article loading, and a capture session update id. Only apply
 * reads kind: 3 purges old events, and every other value writes the next request time for a
 * transport context.
 */
package app.callback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.google.android.gms.tasks.OnFailureListener;

import app.article.ArticleFragment;
import data.loader.DataCallback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import encoding.Priority;
import eventstore.NetworkStore;
import eventstore.Transactional;
import metrics.DropReason;
import priority.PriorityCodes;

import java.util.AbstractCollection;
import java.util.List;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

public final class MultiCallback implements CallbackToFutureAdapter.Resolver, DataCallback, BelsatroRealmHelper.TransactionResultListener, Transactional, ListenerSet.Event, OnFailureListener {
    public final int kind;
    public final Object target;
    public final long timestamp;

    @Override
    public void onFailure(Exception exc) {
        m8.r_2 connection = (m8.r_2) this.target;
        long latestAttempt = connection.A;
        long attempt = this.timestamp;
        v8.b_2 logger = connection.x;
        // Only the latest token attempt may mark the connection Disconnected and call n(); a
        // failure from an older attempt is just logged, so it cannot disturb a newer one.
        if (attempt == latestAttempt) {
            connection.h = m8.n_2.Disconnected;
            logger.a(null, "Error fetching token: ".concat(String.valueOf(exc)));
            connection.n();
        } else {
            logger.a(null, "Ignoring getToken error, because this was not the latest attempt.");
        }
    }

    @Override
    public Object apply(Object input) {
        int kind = this.kind;
        long value = this.timestamp;
        Object target = this.target;
        switch (kind) {
            case 3: {
                NetworkStore store = (NetworkStore) target;
                SQLiteDatabase database = (SQLiteDatabase) input;
                event.Encoding encoding = NetworkStore.name;
                String[] args = {String.valueOf(value)};
                // Drops are counted per transport and recorded before the delete, since the rows
                // are gone afterwards.
                NetworkStore.readCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args), cursor -> {
                    android.database.Cursor counts = (android.database.Cursor) cursor;
                    while (counts.moveToNext()) {
                        store.recordDrop(counts.getInt(0), DropReason.MESSAGE_TOO_OLD, counts.getString(1));
                    }
                    return null;
                });
                // Returns how many rows were deleted.
                return Integer.valueOf(database.delete("events", "timestamp_ms < ?", args));
            }
            default: {
                events.EventSource transportContext = (events.EventSource) target;
                SQLiteDatabase database = (SQLiteDatabase) input;
                event.Encoding encoding = NetworkStore.name;
                ContentValues contentValues = new ContentValues();
                contentValues.put("next_request_ms", Long.valueOf(value));
                String backendName = transportContext.backendName;
                Priority priority = transportContext.priority;
                String priorityValue = String.valueOf(PriorityCodes.toInt(priority));
                String[] args = {backendName, priorityValue};
                // Updates the row for this backend and priority, and inserts one when no row
                // matched; the insert reuses contentValues, which already holds next_request_ms.
                if (database.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", args) < 1) {
                    contentValues.put("backend_name", transportContext.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityCodes.toInt(priority)));
                    database.insert("transport_contexts", null, contentValues);
                }
                return null;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).getClass();
    }

    @Override
    public void onTransactionResult(Object result) {
        // Passes the stored timestamp and the loaded list straight to the view's static handler.
        BelsatroConventionView.onTimeslotsLoaded((BelsatroConventionView) this.target, this.timestamp, (List) result);
    }

    @Override
    public void onData(Object data) {
        ArticleFragment articleFragment = (ArticleFragment) this.target;
        BelsatroArticleData belsatroArticleData = (BelsatroArticleData) data;
        articleFragment.article = belsatroArticleData;
        // A positive timestamp allows one check: an article with neither navigation nor content is
        // reloaded with loadArticle(0L), and the loading state is left as is.
        if (this.timestamp > 0 && belsatroArticleData != null) {
            BelsatroNavigationData navigation = belsatroArticleData.getNavigation();
            AbstractCollection content = belsatroArticleData.getContent();
            if (navigation == null && (content == null || content.isEmpty())) {
                articleFragment.loadArticle(0L);
                return;
            }
        }
        // In every other case, including null data, loading ends and the refresh indicator is
        // cleared.
        articleFragment.loading = false;
        articleFragment.startContentPhase();
        articleFragment.updatePadding();
        articleFragment.refresh = false;
        articleFragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CameraControlImpl cameraControl = (CameraControlImpl) this.target;
        long value = this.timestamp;
        cameraControl.addCaptureResultListener(new CaptureResultMatcher(value, completer));
        // CallbackToFutureAdapter uses this string to describe the future.
        return "waitForSessionUpdateId:" + value;
    }

    public MultiCallback(Object target, int kind, long timestamp) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
    }

    /**
     * Kind 4 sends apply to its default branch, which writes the next request time.
     */
    public MultiCallback(long timestamp, events.EventSource transportContext) {
        this.kind = 4;
        this.timestamp = timestamp;
        this.target = transportContext;
    }
}
