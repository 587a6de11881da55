/*
 * Fragment screen that hosts a convention view, loads its data and handles back navigation. After
 * the content view is created it binds the view and starts the loading phase; loadContent then
 * either loads a real convention through a cache entry backed by the database and a backend
 * request, or builds test data, both reporting to a ConventionLoadListener. Pausing refreshes
 * convention notifications, and a back press first closes the notification card.
 */
package app.convention;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.TestConventionDataCreator;
import com.belsatro.sdk.service.web.request.convention.FetchSingleConvention;

import app.navigation.BackHandler;
import app.auth.ui.ContentFragment;
import data.loader.CacheEntry;
import data.loader.KeyedTransaction;
import app.notify.NotificationScheduler;
import util.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * The screen that shows a convention.
 */
public class ConventionScreen extends ContentFragment implements BackHandler {






    public static final int UNSET_FLAG = 0;


    /**
     * The view for the convention.
     */
    public BelsatroConventionView conventionView;



    /*
     *
     * VIEW
     * ----------------------------------------
     */

    @Override
    public final int getLayoutId() {

        return R.layout.screen_convention;
    }


    @Override
    public final void onContentViewCreated(final @Nullable Bundle _savedInstanceState, final @NonNull View _root) {

        // Bound before the loading phase, because the load listener and handleBackPressed both
        // dereference conventionView.
        conventionView = (BelsatroConventionView) rootView.findViewById(R.id.screen_convention_view);

        // Start the loading phase.
        startLoadingPhase();
    }




    @Override
    public final void loadContent(@NonNull BelsatroScreenActivity _activity, final @Nullable Bundle _savedInstanceState) {

        // Read the requested convention key from the arguments.
        final BaseBundle args = getArguments();
        // A missing bundle or an empty key leads to the test convention, and so does a key of
        // exactly "test".
        final String requestedKey = args == null ? null : args.getString("intent_convention_key");
        final boolean noKey = StringUtils.isEmpty(requestedKey);
        String conventionKey = "test";

        // Check if this is a real convention, or the test scenario.
        if (!noKey && !"test".equals(requestedKey)) {

            // The arguments are read again; with unchanged arguments the non-empty requested key
            // replaces the default, e.g. "abc" replaces "test".
            final BaseBundle keyArgs = getArguments();
            final String argumentKey = keyArgs == null ? null : keyArgs.getString("intent_convention_key");
            if (!StringUtils.isEmpty(argumentKey)) {
                conventionKey = argumentKey;
            }

            // Load the convention from the local database and the backend.
            final CacheEntry loader = new CacheEntry();
            loader.tag = "screen-helper";
            loader.key = conventionKey;
            loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(conventionKey, 9));
            if (!StringUtils.isEmpty(conventionKey)) {
                loader.request = new FetchSingleConvention(conventionKey, null);
            }
            // 28 days is 28 × 86,400,000 = 2,419,200,000 ms.
            loader.maxAgeMillis = TimeUnit.DAYS.toMillis(28L);
            loader.dataCallback = new ConventionLoadListener(this);
            // The listener's onData puts the result into the view and restarts the content phase
            // after 300 ms.
            loader.refreshFromDatabase(true);

        } else {

            // Create a test convention and update view into the layout.
            TestConventionDataCreator.createTestData("test", new ConventionLoadListener(this));
        }
    }






    /*
     *
     * ACTIVITY
     * ----------------------------------------
     */


    @Override
    public final void onPause() {
        // The superclass runs first so the fragment lifecycle completes before notifications are
        // refreshed.
        super.onPause();

        // Refresh the Notifications for convention.
        NotificationScheduler.refreshConventionNotifications();
    }

    @Override
    public final boolean handleUpClick() {

        // False leaves up navigation to the caller.
        return false;
    }

    @Override
    public final boolean handleBackPressed() {

        // Needs onContentViewCreated to have run first, or conventionView is still null.
        final BelsatroConventionView view = conventionView;
        boolean handled = false;

        // Hide the notification card if it is showing.
        if (view.notificationCard.getVisibility() == View.VISIBLE) {
            view.showNotificationSettings(false);
            handled = true;
        }
        // Only a visible notification card consumes back; otherwise false lets the caller handle
        // it normally.
        return handled;
    }

}
