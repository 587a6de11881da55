package keyboard;

import app.dispatch.CallbackDispatcher;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import config.ImageRequestConfig;

/**
 * Keeps analytics collection in step with the user's consents: collection is on only while every
 * consent the app data requires for analytics is granted. Without app data the setting stays as it
 * is.
 */
public final class KeyboardToggleHelperImpl implements BelsatroRealmHelper.TransactionResultListener {
    public final ImageRequestConfig config;

    public KeyboardToggleHelperImpl(ImageRequestConfig config) {
        this.config = config;
    }

    public void toggle() {
        // The transaction runs asynchronously, and its result arrives later in
        // onTransactionResult.
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction) new CallbackDispatcher(10)).onResult(this).runTransactionAsync();
    }

    @Override
    public void onTransactionResult(Object allowed) {
        // A null result leaves collectionEnabled as it was. Any other result must be a Boolean, or
        // the cast throws.
        if (allowed != null) {
            config.collectionEnabled = (Boolean) allowed;
        }
    }
}
