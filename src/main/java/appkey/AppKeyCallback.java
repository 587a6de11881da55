package appkey;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

import java.util.List;

/** Fills the app key screen's list with the stored apps read for it, ending the loading a QR scan started. */
public final class AppKeyCallback implements BelsatroRealmHelper.TransactionResultListener {
    public final AppKeyQrFrame frame;

    public AppKeyCallback(AppKeyQrFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onTransactionResult(Object result) {
        AppKeyAdapter adapter = frame.adapter;
        // The list is rebuilt from scratch each time. A null result leaves it empty, and the
        // loading still ends.
        adapter.clearItems();
        if (result != null) {
            for (Object item : (List) result) {
                BelsatroAppData app = (BelsatroAppData) item;
                adapter.addItem(app, app.getKey());
            }
        }
        // One notification after all items are added, then the content phase starts.
        adapter.notifyDataSetChanged();
        frame.startContentPhase();
    }
}
