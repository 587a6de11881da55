/*
 * Loads a value of type T from a local Realm transaction, decides whether it is stale, and if so
 * runs a server request and reloads before passing the result to the registered listeners. load()
 * and loadOnUiThread() enter internalLoad, which stores the transaction result in the shared data
 * field. The after-transaction step then either starts the main request or hands the data to
 * internalOnDataReady, which may first run the active-data request. Request callbacks call
 * internalLoad again with requests disallowed, so each round ends in delivery rather than another
 * main request. Listeners are read inside these callbacks, so they must be set before loading
 * starts.
 */
package com.belsatro.sdk;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BelsatroSdkHelper<T> extends BelsatroLogService {
    String key;
    BelsatroRealmHelper<T> dataTransaction;
    BaseBelsatroRequest activeDataRequest, request;
    /**
     * Both intervals are in milliseconds: 15 minutes is 900,000 ms and 5 minutes is 300,000 ms.
     */
    private long updateInterval = TimeUnit.MINUTES.toMillis(15), activeDataUpdateInterval = TimeUnit.MINUTES.toMillis(5);

    private OnDataListener<T> onDataListener;
    private OnLoadingStarted onLoadingStarted;
    private OnErrorListener onErrorListener;
    private T data;

    BelsatroSdkHelper() {

    }

    /**
     * allowRequest is false on reloads that follow a finished request, so data that is still stale
     * is delivered instead of triggering another request. fetchActiveData decides whether the
     * active-data check runs, and runOnUiThread chooses between running on the UI thread and
     * running asynchronously.
     */
    private void internalLoad(boolean allowRequest, boolean fetchActiveData, boolean runOnUiThread) {
        dataTransaction
            .onResult(result -> {
                this.data = (T) result;
            })
            .onAfterTransaction(transaction -> {
                // Data counts as stale when it is null, when its own update time is older than
                // updateInterval, or when any element of a collection is stale. Data of any other
                // type that is not null falls through to delivery.
                if (this.data == null
                    || this.data instanceof DataUpdateInterface && (
                        BelsatroUtil.time().shouldUpdate(TAG, ((DataUpdateInterface) this.data).getInternalUpdateTime(),
                            this.updateInterval)
                    )
                    || this.data instanceof Collection && shouldUpdateCollection((Collection) this.data)) {
                    if (allowRequest) {
                        if (this.onLoadingStarted != null) {
                            BelsatroWorkService.runOnUiThread(() -> this.onLoadingStarted.onLoadingStarted());
                        }
                        makeRequest();
                    } else {
                        // With requests disallowed, stale or null data is still passed on so that
                        // the listener hears a result.
                        internalOnDataReady(this.data, fetchActiveData);
                    }
                    // The request path does not deliver data here. Delivery happens once the
                    // request completes.
                    return;
                }

                internalOnDataReady(this.data, fetchActiveData);
            })
            .onError(error -> {
                w(error, "Error");
                internalOnError(-1, "Error loading local data");
            });

        // The callbacks above are registered before the transaction is started, so they are in
        // place when it finishes.
        if (runOnUiThread) {
            dataTransaction.runOnUiThread();
        } else {
            dataTransaction.runTransactionAsync();
        }
    }

    /**
     * When an active-data request is started, the listener is not called with the current data. It
     * waits for the active-data request to complete.
     */
    private void internalOnDataReady(T data, boolean fetchActiveData) {
        // Returns early for the listener when isUpdatingActiveDataNeeded has started a request;
        // that request's callbacks do the delivery instead.
        if (fetchActiveData && isUpdatingActiveDataNeeded(data)) {
            d("Updating active data");
        } else if (this.onDataListener != null) {
            BelsatroWorkService.runOnUiThread(() -> {
                this.onDataListener.onData(data);
            });
        }
    }

    private void internalOnError(int errorCode, String errorMessage) {
        if (this.onErrorListener != null) {
            this.onErrorListener.onError(errorCode, errorMessage);
        }
    }

    /**
     * True only when the object implements DataUpdateInterface, reports active data, and its
     * active update time is older than activeDataUpdateInterval.
     */
    private boolean isActiveDataUpdateRequired(Object object) {
        boolean updateRequired = false;

        if (object instanceof DataUpdateInterface
            && ((DataUpdateInterface) object).hasActiveData()
            && BelsatroUtil.time().shouldUpdate(TAG, ((DataUpdateInterface) object).getInternalActiveUpdateTime(),
                this.activeDataUpdateInterval)) {
            updateRequired = true;
        }

        d("isActiveDataUpdateRequired: %s", updateRequired);
        return updateRequired;
    }

    private boolean isListWithActiveDataUpdateRequired(Object object) {
        boolean updateRequired = false;

        // Only the first element decides the result; an empty list or a value that is not a List
        // gives false.
        if (object instanceof List && !((List) object).isEmpty()) {
            List list = (List) object;
            updateRequired = isActiveDataUpdateRequired(list.get(0));
        }

        d("isListWithActiveDataUpdateRequired: %s", updateRequired);
        return updateRequired;
    }

    /**
     * Returns true only when it has started the active-data request. An update reloads with both
     * flags false, so neither request runs again; no update delivers the data captured when this
     * method was called.
     */
    private boolean isUpdatingActiveDataNeeded(T data) {
        if (activeDataRequest != null
            && (isActiveDataUpdateRequired(data) || isListWithActiveDataUpdateRequired(data))) {
            activeDataRequest
                .setOnAfterRequestListener(updated -> {
                    if (updated) {
                        internalLoad(false, false, false);
                    } else {
                        internalOnDataReady(data, false);
                    }
                })
                .setOnErrorListener(errorCode -> internalOnError(errorCode, String.format("Error getting for key[%s] from server", this.key)))
                .runRequest();
            return true;
        }

        return false;
    }

    /**
     * With no request set, this method does nothing and no listener is called for this load.
     */
    private void makeRequest() {
        if (this.request != null) {
            this.request
                .setOnAfterRequestListener(updated -> {
                    if (updated) {
                        // After an update, the reload may still run the active-data step but never
                        // a second main request.
                        internalLoad(false, true, false);
                    } else {
                        internalOnDataReady(this.data, true);
                    }
                })
                .setOnErrorListener(errorCode -> internalOnError(errorCode, String.format("Error getting for key[%s] from server", this.key)))
                .runRequest();
        }
    }

    /**
     * Returns true at the first stale element. Elements that do not implement DataUpdateInterface
     * are skipped, and an empty collection returns false.
     */
    private boolean shouldUpdateCollection(Collection<?> collection) {
        for (Object obj : collection) {
            if (obj instanceof DataUpdateInterface) {
                if (BelsatroUtil.time().shouldUpdate(TAG, ((DataUpdateInterface) obj).getInternalUpdateTime(),
                    updateInterval)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads synchronously and calls the data listener on the calling thread. It replaces the
     * transaction's error handler and starts a request only when the result is null, not when it
     * is stale.
     */
    public T getData() {
        this.data = dataTransaction
            .onError(error -> {
                internalOnError(-1, "Error reading data from local database");
            })
            .getData();

        if (this.onDataListener != null) {
            this.onDataListener.onData(this.data);
        }

        if (this.data == null) {
            makeRequest();
        }

        return this.data;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public void load() {
        internalLoad(true, true, false);
    }

    public void loadOnUiThread() {
        internalLoad(true, true, true);
    }

    public BelsatroSdkHelper<T> onData(OnDataListener<T> onDataListener) {
        this.onDataListener = onDataListener;
        return this;
    }

    public BelsatroSdkHelper<T> onError(OnErrorListener listener) {
        this.onErrorListener = listener;

        return this;
    }

    public BelsatroSdkHelper<T> onLoadingStarted(OnLoadingStarted onLoadingStarted) {
        this.onLoadingStarted = onLoadingStarted;
        return this;
    }

    public BelsatroSdkHelper<T> setActiveDataUpdateInterval(long interval) {
        activeDataUpdateInterval = interval;
        return this;
    }

    /**
     * Passing true leaves activeDataRequest as it is; only false changes it, by clearing it.
     */
    public BelsatroSdkHelper<T> setFetchActiveData(boolean value) {
        if (!value) {
            activeDataRequest = null;
        }

        return this;
    }

    public BelsatroSdkHelper<T> setUpdateInterval(long interval) {
        updateInterval = interval;
        return this;
    }

    public interface OnDataListener<Data> {

        void onData(Data data);
    }

    public interface OnErrorListener {

        void onError(int errorCode, String message);
    }

    public interface OnLoadingStarted {

        void onLoadingStarted();
    }
}
