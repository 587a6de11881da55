package com.belsatro.studio.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.studio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Special content fragment for splash fragments
 */
public abstract class AbstractSplashFragment extends BelsatroContentFragment {

    /**
     * Adds a future task to the splash activity, if this fragment is attached to one.
     *
     * @param future Task to wait for
     */
    protected final void addSplashTask(Future<Boolean> future, String debugName) {
        // A null future is ignored, so callers may pass the result of an optional task without
        // checking it.
        if (future == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Outside a SplashActivity the task is dropped and nothing waits for it.
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).addSplashTask(future, debugName);
        }
    }

    /**
     * Splash screen duration in millis.
     *
     * @return Duration in millis
     */
    protected long getSplashDuration() {
        // Default duration of 600 ms; subclasses override this to lengthen or shorten the splash.
        return 600;
    }

    /**
     * Called when app data has been loaded.
     *
     * @param appData Loaded app data
     */
    public void onAppDataLoaded(BelsatroAppData appData) {

    }

    /**
     * Additional actions to perform when splash activity is created.
     *
     * @param splashActivity SplashActivity we attached to
     */
    protected void onSplashActivityCreate(SplashActivity splashActivity) {

    }

    /**
     * Allows a subclass to override the splash navigation logic.
     *
     * @param stack Navigation stack
     * @return Return true if you override the navigation logic.
     */
    public boolean isSplashNavigationOverridden(ArrayList<Bundle> stack) {
        // Returning false keeps the default navigation; the stack is left for the caller to use.
        return false;
    }

    /**
     * Splash fragments do not update screen content.
     */
    @Override
    protected final void updateContent(BelsatroScreenActivity act, Bundle data) {
    }

    /**
     * Asks the splash activity to schedule the splash ready state.
     */
    protected void onSplashReady() {
        // Has no effect unless the hosting activity is a SplashActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).scheduleSplashReady();
        }
    }

    /**
     * Can be overridden to write custom splash screen navigation stack.
     *
     * @param context Context
     * @return Custom stack, empty by default
     */
    public List<Intent> getSplashNavigationTopStack(Context context) {
        return new ArrayList<>();
    }

    /**
     * Inflates the default splash layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout XML and create layout for it
        layout = LayoutInflater.from(getContext()).inflate(R.layout.belsatro_studio_splash_fragment, container, false);
        // Called after layout is assigned so the content update can find the inflated view.
        updateContent();
        return layout;
    }
}
