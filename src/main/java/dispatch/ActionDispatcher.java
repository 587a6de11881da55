package dispatch;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import data.loader.CacheEntry;
import data.loader.RequestCallback;

import java.util.Collection;

/**
 * Step run after a cache entry's database read (kind 4): when requests are allowed and the data is
 * missing or older than the entry's maxAgeMillis (for a collection, any stale item), the entry's
 * request is sent and its data is delivered from the reload that follows; otherwise the data read
 * is delivered now. Reloads after a request pass false, so stale data the server did not refresh is
 * delivered instead of requested again.
 */
public final class ActionDispatcher implements BelsatroRealmHelper.OnAfterTransactionListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onAfterTransaction(boolean isSuccess) {
        CacheEntry entry = (CacheEntry) target;
        // argument must be a non-null Boolean, because unboxing null throws NullPointerException.
        boolean allowRequest = (Boolean) argument;
        // With no request there is nothing to refresh with, so stale data is delivered as it was
        // read.
        if (allowRequest && entry.request != null && isStale(entry.data, entry.maxAgeMillis)) {
            // The refresh listener hears about it before the request is sent.
            if (entry.refreshListener != null) {
                entry.refreshListener.onRefresh();
            }
            // Both the success and the error result go to callbacks bound to this entry and
            // request.
            entry.request.successListener = new RequestCallback(entry, entry.request);
            entry.request.errorListener = new RequestCallback(entry, entry.request);
            entry.request.execute();
            // Returning here skips delivery now, so the data is delivered once, from the reload.
            return;
        }
        entry.notifyDataReady(entry.data);
    }

    private static boolean isStale(Object data, long maxAgeMillis) {
        // Only items that implement DataUpdateInterface are checked, so an empty collection is
        // never stale and is delivered without a request.
        if (data instanceof Collection) {
            for (Object item : (Collection) data) {
                if (item instanceof DataUpdateInterface && isStale(item, maxAgeMillis)) return true;
            }
            return false;
        }
        // Null data counts as stale. Non-null data without update times is never stale.
        return data == null || data instanceof DataUpdateInterface
                && BelsatroUtil.time().shouldUpdate(((DataUpdateInterface) data).getInternalUpdateTime(), maxAgeMillis);
    }
}
