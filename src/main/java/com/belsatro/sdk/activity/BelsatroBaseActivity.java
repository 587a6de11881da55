/*
 * Base activity that the SDK's screens extend: it reads the screen size and title, subtitle and
 * contest key from the launching intent, wires optional toolbar views whenever content is set, and
 * gives helpers for status bar colour, fragments, snackbars and full screen. The activityOnTop
 * flag, set in onResume and cleared in onPause, decides whether setRunOnResume runs work at once
 * or holds it until the next resume. Back presses go first to registered OnBackListeners, and
 * activity results go to a handler registered under their request code. The activity registers
 * with the event service on each resume and unregisters in onDestroy.
 */
package com.belsatro.sdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.image.BelsatroImageService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BelsatroBaseActivity extends AppCompatActivity implements Handler.Callback {

    private final String TAG = "BelsatroBaseActivity";

    /**
     * getClass() gives the runtime subclass, so each screen logs under its own simple name until
     * setLogTag replaces it.
     */
    private String logTag = getClass().getSimpleName();
    protected void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Each logging helper forwards to Logger2.log with the current logTag and the debug setting;
     * the pairs differ only in the level number passed and whether a throwable goes with the
     * message.
     */
    protected void i(String message, Object... args) {
        Logger2.log(null, logTag, message, 3, Logger2.getDebug(), args);
    }
    protected void w(String message, Object... args) {
        Logger2.log(null, logTag, message, 2, Logger2.getDebug(), args);
    }
    protected void e(String message, Object... args) {
        Logger2.log(null, logTag, message, 1, Logger2.getDebug(), args);
    }
    protected void d(String message, Object... args) {
        Logger2.log(null, logTag, message, 0, Logger2.getDebug(), args);
    }
    protected void i(Throwable throwable, String message, Object... args) {
        Logger2.log(throwable, logTag, message, 3, Logger2.getDebug(), args);
    }
    protected void w(Throwable throwable, String message, Object... args) {
        Logger2.log(throwable, logTag, message, 2, Logger2.getDebug(), args);
    }
    protected void e(Throwable throwable, String message, Object... args) {
        Logger2.log(throwable, logTag, message, 1, Logger2.getDebug(), args);
    }
    protected void d(Throwable throwable, String message, Object... args) {
        Logger2.log(throwable, logTag, message, 0, Logger2.getDebug(), args);
    }

    /**
     * Filled by setupToolbar after each setContentView; they stay null when the layout has no
     * toolbar title view.
     */
    protected TextView configToolbarTitle;
    protected TextView configToolbarSubTitle;
    protected Button cancelButton;
    protected Button doneButton;
    protected ProgressBar doneSpinner;

    protected String title;
    protected String subTitle;

    /**
     * Screen size in pixels from the default display, read in onCreate and read again on each
     * configuration change such as a rotation.
     */
    protected int height;
    protected int width;

    /**
     * Shared service instances, fetched once when the activity object is constructed.
     */
    protected final BelsatroImageService is = BelsatroImageService.getInstance();
    protected final BelsatroSettings settings = BelsatroSettings.getInstance();
    protected final BelsatroEventService eb = BelsatroEventService.getInstance();
    protected final BelsatroApi api = BelsatroApi.getInstance();

    /**
     * Tracked by changeFragment and removeFragment only; addFragment leaves it unchanged.
     */
    protected BelsatroBaseFragment currentFragment;

    /**
     * True between onResume and onPause (or onExoPause); setRunOnResume relies on it.
     */
    protected boolean activityOnTop = false;
    /**
     * Stored under the same key in onSaveInstanceState, so it survives the activity being
     * recreated.
     */
    protected String contestKey = null;


    /** A list of onBack listeners, synchronize always when changing */
    private final List<OnBackListener> onBackListeners = new ArrayList<>();

    /**
     * At most one pending action; a later setRunOnResume call before the resume replaces the
     * earlier one.
     */
    private Runnable runOnResume = null;

    /**
     * This class only initialises it to false and exposes it through isTransitionReady.
     */
    protected boolean transitionReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        width = size.x;
        height = size.y;

        Intent data = getIntent();

        // getIntent can return null here, so the extras are read only when an intent exists; a
        // missing extra yields null.
        if(data != null) {
            title = data.getStringExtra("intent_title");
            subTitle = data.getStringExtra("intent_sub_title");
            contestKey = data.getStringExtra("intent_contest_key");
        }
        // On recreation the saved value replaces the one from the intent, even when the saved
        // value is null.
        if (savedInstanceState != null) { // being recreated, restore data saved in onSaveInstanceState
            contestKey = savedInstanceState.getString("intent_contest_key");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        width = size.x;
        height = size.y;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Must use the same key that onCreate reads back from savedInstanceState.
        outState.putString("intent_contest_key", contestKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only a what value of 10 finishes the activity; any other value does nothing, yet true is
        // returned either way, so every message counts as handled.
        int type = message.what;
        switch(type) {
            case 10:
                finish();
                break;
        }
        return true;
    }


    @Override
    public void setContentView(int layoutResID)
    {
        // Each setContentView overload calls setupToolbar after the layout is attached, because
        // findViewById finds nothing before that.
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a custom toolbar the title goes into its text view instead of the window title.
        if(configToolbarTitle != null) {
            configToolbarTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }


    @Override
    public void setTitle(int titleId) {
        if(configToolbarTitle != null) {
            configToolbarTitle.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    protected void setupToolbar() {
        // The other toolbar views are looked up only when the title view exists; otherwise they
        // keep any values from an earlier call.
        configToolbarTitle = findViewById(R.id.config_toolbar_title);
        if(configToolbarTitle != null) {
            configToolbarSubTitle = findViewById(R.id.config_toolbar_sub_title);

            cancelButton = findViewById(R.id.config_toolbar_cancel_button);
            doneButton = findViewById(R.id.config_toolbar_done_button);
            doneSpinner = findViewById(R.id.config_toolbar_done_spinner);
            if(doneSpinner != null) {
                BelsatroUtil.color().setupSpinnerColorResource(doneSpinner, R.color.belsatro_primary);
            }
        }
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if(Build.VERSION.SDK_INT >= 21) {
            // Below API 21 the method changes nothing; from 21 the translucent flag is cleared and
            // system bar drawing is enabled so the window can paint the colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and up a dark colour clears only the light status bar bit and keeps
                // the other UI flags, so icons draw light.
                if (BelsatroUtil.color().isDarkColor(color)) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // A light colour sets the visibility to just the light status bar flag,
                    // replacing any other flags, so icons draw dark.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                // On API 21 and 22 the icons can't switch to dark, so the colour is passed through
                // getDarkerColor with 0.8f first.
                color = BelsatroUtil.color().getDarkerColor(color, 0.8f);
            }
            // color holds the adjusted value only on the API 21 and 22 path; on 23 and up it is
            // applied unchanged.
            window.setStatusBarColor(color);
        }
    }

    public void setBackgroundColor(final int backgroundColor) {
        final View rootView = getWindow().getDecorView();
        // Colours the decor view, which lies behind the whole window content.
        rootView.setBackgroundColor(backgroundColor);
    }

    protected void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // Long snackbar whose action button, labelled with the OK string, only dismisses it.
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.belsatro_primary));

        snackbar.setAction(R.string.belsatro_ok, v -> snackbar.dismiss());
        snackbar.show();
    }

    protected void toggleDoneSpinner(final boolean spin) {
        // Does nothing unless all three toolbar views exist; while spinning, the done button is
        // hidden behind the spinner and cancel is disabled.
        if(doneButton != null && doneSpinner != null && cancelButton != null) {
            doneButton.setVisibility(spin ? View.GONE : View.VISIBLE);
            doneSpinner.setVisibility(spin ? View.VISIBLE : View.GONE);
            cancelButton.setEnabled(!spin);
        }
    }

    public void onDoneClick(View view) {
        // do nothing, override on wanted
    }

    public void onCancelClick(View view) {
        // do nothing, override on wanted
    }

    public boolean isActivityOnTop() {
        return activityOnTop;
    }

    public boolean isTransitionReady() {
        return transitionReady;
    }

    protected void setRunOnResume(Runnable runnable) {
        // When on top the runnable is posted right away; otherwise it waits for onResume, which
        // runs it once and clears it.
        if (activityOnTop) runOnUiThread(runnable);
        else runOnResume = runnable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        d("onOptionsItemSelected");

        int id = item.getItemId();

        switch (id)
        {
            // The toolbar home button is routed through onUpClick, which by default behaves like a
            // back press.
            case android.R.id.home:
                onUpClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onUpClick() {
        onBackPressed();
    }

    public Fragment findFragment(int viewId)
    {
        return getSupportFragmentManager().findFragmentById(viewId);
    }

    public void addFragment(int viewId, BelsatroBaseFragment fragment)
    {
        addFragment(viewId, fragment, null, null);
    }


	/**
	 * Animations apply when either one is given, with a missing one passed as 0; any
	 * IllegalStateException from the transaction is caught and ignored, so the call then does
	 * nothing.
	 */
	public void addFragment(int viewId, BelsatroBaseFragment fragment, Integer animationIn, Integer animationOut)
	{
		try
        {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();

			// use animation resource
			if(animationIn != null || animationOut != null)
				transaction.setCustomAnimations(animationIn != null ? animationIn : 0, animationOut != null ? animationOut : 0);

			// replace removes whatever fragments are in the container before adding this one.
			transaction.replace(viewId, fragment);
			transaction.commit();

		} catch(IllegalStateException e) {
		}

	}

    public void changeFragment(int viewId, BelsatroBaseFragment fragment) { changeFragment(viewId, fragment, false); }

    public void changeFragment(int viewId, BelsatroBaseFragment fragment, boolean backTrackable) { changeFragment(viewId, fragment, null, null, backTrackable); }

    public void changeFragment(int viewId, BelsatroBaseFragment fragment, Integer animationIn, Integer animationOut) { changeFragment(viewId, fragment, animationIn, animationOut, false); }

    /**
     * Unlike addFragment, custom animations are set only when both animation resources are given.
     */
    public void changeFragment(int viewId, BelsatroBaseFragment fragment, Integer animationIn, Integer animationOut, boolean backTrackable)
    {
        try
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();


            // use animation resource
            if(animationIn != null && animationOut != null)
                transaction.setCustomAnimations(animationIn, animationOut);

            // With a null fragment an empty transaction is committed and currentFragment becomes
            // null.
            if (fragment != null) {
                transaction.replace(viewId, fragment);
                // hide and then show in the same transaction leave the fragment visible.
                transaction.hide(fragment);
                transaction.show(fragment);

                // When backTrackable is true, a back press pops this transaction and restores the
                // previous content.
                if (backTrackable) transaction.addToBackStack(fragment.getTag());
            }

            transaction.commit();

            // Reached only when beginTransaction and commit did not throw; after an
            // IllegalStateException the old currentFragment stays.
            currentFragment = fragment;

        } catch(IllegalStateException e) {
        }
    }

    public void removeFragment(BelsatroBaseFragment fragment)
    {
        try
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.remove(fragment);
            transaction.commit();

            // Cleared whatever fragment was removed, even one that wasn't the current one.
            currentFragment = null;

        } catch(IllegalStateException e) {
        }
    }

    public BelsatroBaseFragment getCurrentFragment()
    {
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // check onBackListeners first
        if(checkOnBackListeners()) return;
        // activity default onBackPressed here
        super.onBackPressed();
    }

    /**
     * Check the onBackListeners if any of them consumes the onBackPressed event.
     * @return True if any of the onBackListeners consumed the event, false otherwise
     */
    protected boolean checkOnBackListeners() {
        // With no listeners the result stays false and the normal back handling runs.
        boolean consumed = false;
        synchronized (onBackListeners) {
            // Ask the listeners to consume the event (break on first that consumes)
            for(OnBackListener listener : onBackListeners) {
                // Listeners are asked in the order they were added; the first to return true stops
                // the loop.
                consumed = listener.onBackPressed();
                if (consumed) break;
            }
        }
        return consumed;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Set before the pending runnable runs, so work queued through setRunOnResume from that
        // runnable executes at once.
        activityOnTop = true;
        // Registered on every resume and removed only in onDestroy.
        eb.addCallback(this);
        // The field is cleared right after posting, so the stored action runs only once.
        if (runOnResume != null) {
            runOnUiThread(runOnResume);
            runOnResume = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        activityOnTop = false;
    }

    // Calls the base onPause directly and marks the activity as no longer on top
    public void onExoPause() {
        // Calls AppCompatActivity's onPause without going through this class's onPause override,
        // then clears activityOnTop.
        super.onPause();
        activityOnTop = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        d("onActivityResult[%d]", requestCode);
        // Only the handler registered for this request code is called; codes with no handler are
        // just logged.
        OnBelsatroActivityResultHandler handler = activityResultListenerMap.get(requestCode);
        if (handler != null) handler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        // Dropping the fragment reference and the event service callback first keeps neither
        // holding this activity after destruction.
        currentFragment = null;

        eb.removeCallback(this);

        super.onDestroy();
    }

    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // Full screen also hides the soft keyboard state; turning it off returns the keyboard
            // state to unspecified.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void addOnBackListener(OnBackListener listener) {
        synchronized (onBackListeners) {
            onBackListeners.add(listener);
        }
    }

    public void removeOnBackListener(OnBackListener listener) {
        synchronized (onBackListeners) {
            onBackListeners.remove(listener);
        }
    }


    /**
     * One handler per request code: adding again under the same code replaces the earlier handler.
     */
    private final Map<Integer, OnBelsatroActivityResultHandler> activityResultListenerMap = new HashMap<>();
    public void addActivityResultListener(int requestCode, OnBelsatroActivityResultHandler listener) {
        activityResultListenerMap.put(requestCode, listener);
    }

    public void removeActivityResultListener(int requestCode) {
        activityResultListenerMap.remove(requestCode);
    }

    /*
     * for transition timing tests
     */
    Long postponeStartTime;
    @Override
    public void supportPostponeEnterTransition() {
        if (postponeStartTime == null) {
            // Only the first postpone call records the start, so repeated postpones measure from
            // the earliest one; the value is CPU time used by the current thread, in milliseconds.
            postponeStartTime = SystemClock.currentThreadTimeMillis();
        }
        d("TestTime-supportPostponeEnterTransition");
        super.supportPostponeEnterTransition();
    }

    @Override
    public void supportStartPostponedEnterTransition() {
        // The postponed transition is started only after supportPostponeEnterTransition recorded a
        // start; otherwise the call does nothing.
        if (postponeStartTime != null) {
            d("TestTime-supportStartPostponedEnterTransition: %d",SystemClock.currentThreadTimeMillis() - postponeStartTime);
            postponeStartTime = null;
            super.supportStartPostponedEnterTransition();
        }
    }
}
