/*
 * onCreateView inflates the subclass layout, passes it to onContentViewCreated and then calls
 * notifyReady; later onContentReady hands a non-null bundle to the subclass's loadContent. While
 * hosted by a BelsatroScreenActivity the fragment sits in that activity's contentListeners until
 * onDestroy removes it, under the same lock ContentPagerAdapter uses when adding it. Errors are
 * shown in two steps: checkConnectionAndShowError builds dialog data and starts a connectivity
 * check, and ConnectionErrorCallback then calls showErrorDialog, which stacks a message card and
 * starts the content phase.
 */
package app.auth.ui;

import androidx.fragment.app.FragmentActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.core.AlertDialogData;
import app.core.StateHolder;
import menu.MenuAction;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Base screen fragment: inflates its layout, registers as a content listener through the pager
 * adapter, and forwards loading and content phases to a hosting BelsatroScreenActivity.
 */
public abstract class ContentFragment extends BaseFragment implements ContentListener {

    public static final int DEFAULT_VALUE2 = 0;

    public final NavigateClickListener delayedPhase = new NavigateClickListener(this);

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The rootView field is assigned while the argument is evaluated, so it is already set
        // when onContentViewCreated runs.
        onContentViewCreated(savedInstanceState, rootView = inflater.inflate(getLayoutId(), container, false));
        // Called only after onContentViewCreated returns.
        notifyReady();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void onContentViewCreated(final Bundle savedInstanceState,
                                              final View view);

    @Override
    public void onDestroy() {
        logVerbose("onDestroy");
        final FragmentActivity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            logVerbose("removing content listener");
            final BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) activity;
            // Locks the same collection that ContentPagerAdapter.getItem locks when adding, so
            // removal and registration do not interleave.
            synchronized (screenActivity.contentListeners) {
                screenActivity.contentListeners.remove(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onContentClosed() {
    }

    @Override
    public final void onContentReady(BaseActivity activity,
                                     Bundle bundle) {
        if (activity instanceof BelsatroScreenActivity) {
            // A null bundle becomes an empty one, so loadContent implementations can read from it
            // without a null check; for any other host type nothing is loaded.
            if (bundle == null) {
                logDebug("BelsatroContentFragment.updateContent(): data Bundle is null");
                bundle = new Bundle();
            }
            loadContent((BelsatroScreenActivity) activity, bundle);
        }
    }

    public abstract void loadContent(final BelsatroScreenActivity activity, final Bundle bundle);

    public final void showAction(final MenuAction action) {
        BelsatroScreenActivity activity = null;
        final FragmentActivity act = getActivity();
        if (act instanceof BelsatroScreenActivity) {
            activity = (BelsatroScreenActivity) act;
        } else {
            logDebug("BelsatroContentFragment attached to other than BelsatroScreenActivity!");
        }
        // Toolbar buttons are added only when hosted by a BelsatroScreenActivity; otherwise the
        // call does nothing.
        if (activity == null) {
            return;
        }
        activity.addToolbarButton(action);
    }

    /**
     * Without a context nothing is shown. Otherwise a MessageCardFragment carrying the data is
     * marked ready, added on top, and the content phase is started.
     */
    public final void showErrorDialog(final AlertDialogData data) {
        if (getContext() == null) {
            // No context
            return;
        }
        MessageCardFragment fragment = new MessageCardFragment();
        fragment.content = data;
        fragment.notifyReady();
        addOnTop(fragment, false, true);
        startContentPhase();
    }

    public final void checkConnectionAndShowError(int errorCode) {
        if (getContext() == null) {
            // No context
            return;
        }
        // Getting error dialog data
        final AlertDialogData data = new AlertDialogData();
        // Both dialog actions run a ContentPhaseRunnable on this fragment, with codes 0 and 1; the
        // title and message are filled in later by the callback.
        data.secondaryAction = new ContentPhaseRunnable(this, 0);
        data.action = new ContentPhaseRunnable(this, 1);
        // Checking the error type
        BelsatroUtil.api().hasInternetConnection(new ConnectionErrorCallback(this, data, errorCode));
    }

    /**
     * Uses the host's back handling; when the fragment is detached the call does nothing.
     */
    public void handleBackPress() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Adds a share toolbar button carrying the navigation data, only for a screen-activity host
     * and non-null data; other cases are ignored.
     */
    public void shareContent(final BaseActivity activity,
                             final BelsatroNavigationData data) {
        if (activity instanceof BelsatroScreenActivity) {
            if (data != null) {
                BelsatroScreenActivity act = (BelsatroScreenActivity) activity;
                final MenuAction action = new MenuAction("share");
                action.icon = 2131231138;
                action.title = BelsatroSdk.getStringRes(2131951860);
                action.data = data;
                act.addToolbarButton(action);
            }
        }
    }

    public final void startContentPhase() {
        logInfo("startContentPhase()");
        FragmentActivity activity = getActivity();
        if (activity instanceof  BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startContentPhase();
        } else {
            logDebug("startContentPhase() no activity available");
            // Try again later
            final long delay = 100;
            // No screen activity yet, so the phase start is retried through the delayed path after
            // 100 ms.
            startContentPhaseWithDelay(delay);
        }
    }

    /**
     * With a screen activity, its loadingTimeoutTask is cancelled and then reposted, so repeated
     * calls leave one pending run timed from the latest call: calls at 0 ms and 50 ms with a 100
     * ms delay run it once, at 150 ms. Otherwise a DelayedTaskRunnable for this fragment is posted
     * with the same delay.
     */
    public final void startContentPhaseWithDelay(final long delay) {
        final FragmentActivity act = getActivity();
        if (act instanceof BelsatroScreenActivity) {
            logInfo("startContentPhaseWithDelay(%d)", delay);
            final ScreenTaskRunnable runnable = ((BelsatroScreenActivity) act).loadingTimeoutTask;
            StateHolder.cancelScheduled(runnable);
            StateHolder.postDelayed(runnable, delay);
            return;
        }
        StateHolder.postDelayed(new DelayedTaskRunnable(this, 0, delay), delay);
    }

    /**
     * Unlike startContentPhase, no retry is scheduled for another host type; the call only logs.
     */
    public final void startLoadingPhase() {
        logVerbose("startLoadingPhase()");
        final FragmentActivity activity = getActivity();
        if (activity instanceof  BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startLoadingPhase();
        } else {
            logDebug("startLoadingPhase() no activity available");
        }
    }
}
