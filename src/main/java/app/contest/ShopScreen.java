/*
 * Contest shop screen. When the view is created it sends a "shop" analytics event with open and
 * close actions, carrying the shop, contest and participant keys from the fragment arguments, and
 * then starts the loading phase. loadContent builds a CacheEntry for the shop key. The entry reads
 * from the local database through a keyed transaction and holds a ShopRequest. Data results go to
 * a CallbackDispatcher and errors go to an AppDataInterceptTask.
 */
package app.contest;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.concurrent.TimeUnit;

import app.auth.ui.ContentFragment;
import app.callback.CallbackDispatcher;
import data.loader.CacheEntry;
import data.loader.KeyedTransaction;
import app.sdk.task.AppDataInterceptTask;
import util.StringUtils;
import request.ShopRequest;
import analytics.AnalyticsEvent;

public class ShopScreen extends ContentFragment {

    public static final int DEFAULT_MODE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_content_shop;
    }

    @Override
    public final void onContentViewCreated(Bundle extras, View view) {

        BaseBundle args = getArguments();
        // Without arguments no event is sent, but loading still starts below.
        if(args != null) {
            String key = args.getString("intent_shop_key", null);

            // A missing or empty shop key only logs and skips analytics.
            if(TextUtils.isEmpty(key)) {
                logDebug("Unable to make analytics, ShopData is null");
            } else {
                String parentKey = args.getString("intent_contest_key", null);
                String participantKey = args.getString("intent_participant_key", null);
                AnalyticsEvent event = new AnalyticsEvent("shop");
                event.setActions("open", "close");
                event.put("key", key);
                event.put("contest", parentKey);
                event.put("participant", participantKey);
                event.send(this);
            }
        }

        startLoadingPhase();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle extras) {
        String key = extras.getString("intent_shop_key", null);
        // Without a shop key, this method builds no entry and loads nothing.
        if(TextUtils.isEmpty(key)) {
            return;
        }

        logVerbose("open Shop[%s]", key);

        final CacheEntry entry = new CacheEntry();
        entry.tag = "shop-helper";
        entry.key = key;
        entry.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(key, 10));

        if(!StringUtils.isEmpty(key)) {
            entry.request = new ShopRequest(key);
        }

        // maxAgeMillis is set to one hour, i.e. 3,600,000 ms.
        entry.maxAgeMillis = TimeUnit.HOURS.toMillis(1);

        // Results go to dispatcher 23 with this screen and the extras, and errors go to the
        // intercept task with code 2.
        entry.dataCallback = new CallbackDispatcher(23, this, extras);
        entry.errorCallback = new AppDataInterceptTask(this, 2);

        entry.refreshFromDatabase(true);
    }

}// end class
