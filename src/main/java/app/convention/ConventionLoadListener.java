package app.convention;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;

import data.loader.DataCallback;
import data.loader.KeyedTransaction;

/**
 * Callback for loading the convention data and for the Realm transactions that store it.<br>
 * Updates the convention screen when the data is loaded or stored into the {@link io.realm.Realm}.<br>
 */
public final class ConventionLoadListener implements BelsatroRealmHelper.OnAfterTransactionListener, DataCallback<BelsatroConventionData>, BelsatroRealmHelper.TransactionResultListener<BelsatroConventionData> {


    /** The convention screen instance. */
    public final ConventionScreen screen;


    /**
     * Callback for loading the convention data and for the Realm transactions that store it.
     * Updates the convention screen when the data is loaded or stored into the {@link io.realm.Realm}.
     *
     * @param _screen The convention screen instance.
     */
    public ConventionLoadListener(ConventionScreen _screen) {

        screen = _screen;
    }


    @Override
    public void onAfterTransaction(final boolean _status) {

        // Read the stored data again after a successful transaction.
        if (_status) {
            // A fresh listener re-reads the stored convention, so the screen shows what the
            // transaction actually wrote. A failed transaction triggers no read and leaves the
            // screen unchanged.
            BelsatroRealmHelper.read(new KeyedTransaction("test", 9)).onResult(new ConventionLoadListener(screen)).runTransactionAsync();
        }
    }

    /**
     * Both result paths below perform the same two steps, so the screen behaves the same whether
     * the data came from storage or a load.
     */
    @Override
    public void onTransactionResult(final BelsatroConventionData _result) {

        // Initialize the convention.
        screen.conventionView.setConvention(_result);

        // Start the content phase again with a short delay.
        screen.startContentPhaseWithDelay(300L);
    }

    /**
     * The data may be null; the log prints "null" and the null is still passed on to the view.
     */
    @Override
    public void onData(final @Nullable BelsatroConventionData _data) {

        // Log some information.
        screen.logVerbose("loadConventionData): %s", _data != null ? _data.getKey() : "null");

        // Initialize the convention.
        screen.conventionView.setConvention(_data);

        // Start the content phase again with a short delay.
        screen.startContentPhaseWithDelay(300L);
    }

}
