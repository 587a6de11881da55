package activity.skins;

import app.auth.ui.ContentClickListener;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

/**
 * A skin test entry for a contest: the test server's contest key, the release contest's key (may
 * be empty) and the entry kind. Running it loads that contest and opens it.
 */
public final class KeyboardToggleHelper implements Runnable {
    public final String contestKey;
    public final String resultKey;
    public final int kind;

    public KeyboardToggleHelper(String contestKey, String resultKey, int kind) {
        this.contestKey = contestKey;
        this.resultKey = resultKey;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The test-server flag picks the key; with an empty release key no request is made and nothing opens.
        String key = BelsatroSdk.getContext().getResources().getBoolean(R.bool.belsatro_test_server) ? contestKey : resultKey;
        CacheEntry entry = CacheFactory.contestHelper(key);
        // Set before loadData, so even a result delivered during that call reaches it.
        entry.dataCallback = data -> {
            // A null result means nothing was loaded, and no screen opens.
            if (data == null) return;
            ContentClickListener click = new ContentClickListener();
            click.bindContest((BelsatroContestData) data);
            // The contest is bound before open, so the opened screen shows it.
            click.open();
        };
        entry.loadData();
    }
}
