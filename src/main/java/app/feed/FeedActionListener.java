package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;

import data.loader.DataCallback;
import data.loader.ErrorCallback;

import io.realm.Realm;

/**
 * Feed screen callbacks, picked by kind: 0 the feed loaded (an error delivers no feed); 1 the
 * feed changed in the database sync, so it is loaded again; 2 pull to refresh, which loads it
 * again bypassing the cache; 3 the next page loaded (or failed), appended after its spinner is
 * removed; 4 reads the SUP shown above the feed; 5 after that read, shows it.
 */
public final class FeedActionListener implements DataCallback, ErrorCallback, UpdateListener,
        SwipeRefreshLayout.OnRefreshListener, BelsatroRealmHelper.BelsatroRealmRead,
        BelsatroRealmHelper.OnAfterTransactionListener {
    public final FeedFragment fragment;
    public final int kind;

    public FeedActionListener(FeedFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onData(Object data) {
        if (kind == 3) {
            // Loading is turned off before the page is appended, as the kind 3 order requires.
            fragment.setLoading(false);
            fragment.appendPage((BelsatroFeedPageData) data);
        } else {
            // Every kind other than 3 delivers a whole feed, never a page.
            fragment.onFeedLoaded((BelsatroFeedData) data);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (kind == 3) {
            // Paging stops here: the next page key was cleared when this page was asked for.
            fragment.setLoading(false);
            fragment.notifyChanged();
        } else {
            // A failed load arrives as a null feed, so onFeedLoaded must accept null.
            fragment.onFeedLoaded(null);
        }
    }

    @Override
    public void onUpdate() {
        fragment.notifyReady();
    }

    @Override
    public void onRefresh() {
        // Setting loading first is the only difference from onUpdate; it makes this reload bypass
        // the cache.
        fragment.loading = true;
        fragment.notifyReady();
    }

    @Override
    public void readRealm(Realm realm) {
        BelsatroSUPData sup = BelsatroSUPData.getSupForFeed(realm, fragment.feedKey);
        if (sup != null) {
            // An unmanaged copy, so it stays usable after the read's Realm closes. With no SUP
            // found, supData keeps its earlier value.
            fragment.supData = realm.copyFromRealm(sup);
        }
    }

    @Override
    public void onAfterTransaction(boolean isSuccess) {
        // Runs even when the read failed; showSupView sees whatever supData holds.
        fragment.showSupView();
    }
}
