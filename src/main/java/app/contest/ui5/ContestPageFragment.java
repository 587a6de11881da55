/*
 * Opens a contest page for a key taken from saved state or the arguments, and closes the activity
 * when no key is found. With a key, it starts the loading phase, refreshes the contest cache entry
 * from the database and logs a contest analytics event. Back handling defers to the parent
 * fragment's expanded state.
 */
package app.contest.ui5;

import android.os.Bundle;
import android.view.View;

import app.auth.ui.ContentFragment;
import app.callback.TaggedCallback;
import app.ui.util.BackHandler;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import java.util.concurrent.TimeUnit;

import analytics.AnalyticsEvent;

import util.StringUtils;

public class ContestPageFragment extends ContentFragment implements BackHandler {

    public static final int DEFAULT_REQUEST = 0;
    public String contestKey;

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_contest_page;
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View contentView) {
        // Without arguments the key is null; otherwise a field that is already set wins over the
        // argument.
        contestKey = getArguments() == null ? null 
            : contestKey != null ? contestKey 
            : getArguments().getString("intent_contest_key");
        if(savedInstanceState != null) {
            // Saved state always overrides the key, and a bundle without the key yields null,
            // which closes the activity below.
            contestKey = savedInstanceState.getString("intent_contest_key");
        }

        if(contestKey == null || StringUtils.isEmpty(contestKey)) {
            finishActivity();
            return;
        }

        startLoadingPhase();

        CacheEntry contestCache = CacheFactory.contestHelper(contestKey);
        contestCache.maxAgeMillis = TimeUnit.DAYS.toMillis(1);
        contestCache.dataCallback = new TaggedCallback(this, 24);
        contestCache.refreshFromDatabase(true);

        // Log user interaction
        AnalyticsEvent event = new AnalyticsEvent("contest");
        event.setActions("open", "close");
        event.putParam("key", contestKey);
        event.send(this);
    }

    @Override
    public boolean isEnabled() {
        logVerbose("onUpClick");
        return isExpanded();
    }

    @Override
    public void loadContent(BelsatroScreenActivity mainActivity, Bundle args) {
    }

    public ContentFragment parentFragment;

    @Override
    public boolean isExpanded() {
        // Returns false when parentFragment is null or is not a BackHandler.
        return parentFragment instanceof BackHandler 
            && ((BackHandler) parentFragment).isExpanded();
    }

}
