package reload;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.DataCallback;
import data.loader.ErrorCallback;
import data.loader.RefreshListener;

/**
 * Forces a fresh load of the user's own profile from the server, whatever its age (the SDK's
 * getMyProfile().setUpdateInterval(0).load()): the profile goes to the data callback, a failure to
 * the error callback, and completionListener is told when the load starts.
 */
public final class DataReloader {
    public final DataCallback dataCallback;
    public final ErrorCallback errorCallback;
    /**
     * May stay null; it is handed to the entry as is.
     */
    public RefreshListener completionListener;

    public DataReloader(DataCallback dataCallback, ErrorCallback errorCallback) {
        this.dataCallback = dataCallback;
        this.errorCallback = errorCallback;
    }

    public void start() {
        CacheEntry entry = CacheFactory.myProfileHelper();
        entry.dataCallback = dataCallback;
        entry.errorCallback = errorCallback;
        // All callbacks are attached before the load starts so none of its results is missed.
        entry.refreshListener = completionListener;
        // A max age of 0 makes the stored profile count as stale, so the server is always asked.
        entry.maxAgeMillis = 0L;
        entry.refreshFromDatabase(true);
    }
}
