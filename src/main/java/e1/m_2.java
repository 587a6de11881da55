package e1;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedActionListener;
import app.feed.FeedFragment;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import data.loader.CacheEntry;
import data.loader.KeyedTransaction;

import feed.FeedPageRequest;

import java.util.concurrent.TimeUnit;

/**
 * List scroll listener; kind 1: a feed that has a next page loads it once the list cannot scroll
 * further down. The key is cleared before loading, so later scroll events do not ask again.
 */
public final class m_2 extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any other kind does nothing on scroll.
        if (kind == 1) {
            FeedFragment fragment = (FeedFragment) target;
            String pageKey = fragment.nextPageKey;
            // canScrollVertically(1) is false at the bottom. A null or empty key means there is no
            // next page to load.
            if (!TextUtils.isEmpty(pageKey) && !recyclerView.canScrollVertically(1)) {
                // No further page is requested until something sets nextPageKey again.
                fragment.nextPageKey = null;
                CacheEntry page = new CacheEntry();
                page.key = pageKey;
                page.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(pageKey, 8));
                page.request = new FeedPageRequest(pageKey, fragment.feedKey, null);
                // A stored page younger than one day is shown without a request.
                page.maxAgeMillis = TimeUnit.DAYS.toMillis(1);
                page.dataCallback = new FeedActionListener(fragment, 3);
                page.errorCallback = new FeedActionListener(fragment, 3);
                fragment.setLoading(true);
                // true lets the request go out when the stored page is missing or stale.
                page.refreshFromDatabase(true);
            }
        }
    }
}
