/*
 * Base class for content fragments hosted by BelsatroScreenActivity. It forwards toolbar,
 * top-right button and loading or content phase requests to that host. The final updateContent
 * override filters out other hosts and guarantees a non-null Bundle before calling the subclass's
 * abstract updateContent. Network and other errors are turned into an ErrorFragment.FragmentError,
 * whose texts are chosen from the connection state and an error code. That error is shown as an
 * ErrorFragment placed on top. The OK, cancel and close callbacks default to no-ops for subclasses
 * to override.
 */
package com.belsatro.sdk.activity.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.BelsatroBaseFragment;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroButtonConfig;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

/**
 * Base for content shown inside BelsatroScreenActivity; every helper does nothing or returns
 * null/false when attached to any other activity.
 */
public abstract class BelsatroContentFragment extends BelsatroBaseFragment implements BelsatroScreenActivity.BelsatroContentListener {

    /**
     * Ready-made view listeners that forward button clicks to the overridable handlers, for
     * example the OK button in BelsatroCitySearchFragment.
     */
    protected final View.OnClickListener onOkClick = (v) -> onOkClick();
    protected final View.OnClickListener onCancelClick = (v) -> onCancelClick();

    @Override
    public void onDestroy() {
        d("onDestroy");
        // The listener is removed before super.onDestroy, so the host stops sending callbacks to a
        // fragment that is being destroyed.
        removeContentListener();
        super.onDestroy();
    }

    private void removeContentListener() {
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            d("removing content listener");
            ((BelsatroScreenActivity) activity).removePopupListener(this);
        }
    }

    /**
     * Called only from the final override below, so the host is always a BelsatroScreenActivity
     * and data is never null.
     */
    protected abstract void updateContent(BelsatroScreenActivity activity, Bundle data);

    /**
     * Convenient method which handles downcasting to BelsatroScreenActivity and calling addTopRightButton().
     */
    protected void addTopRightButton(BelsatroButtonConfig buttonConfig) {
        // Does nothing when the host is not a BelsatroScreenActivity; getScreenActivity has
        // already logged a warning in that case.
        BelsatroScreenActivity activity = getScreenActivity();
        if (activity == null) {
            return;
        }

        activity.addTopRightButton(buttonConfig);
    }

    /**
     * Returns null and logs a warning when the host is not a BelsatroScreenActivity, so callers
     * must check for null.
     */
    protected BelsatroScreenActivity getScreenActivity() {
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            return (BelsatroScreenActivity) activity;
        } else {
            w("BelsatroContentFragment attached to other than BelsatroScreenActivity!");
        }

        return null;
    }

    @Override
    public void onOkClick() {
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onCloseClick() {
    }

    public BelsatroToolbar getToolbar() {
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            return ((BelsatroScreenActivity) activity).getToolbar();
        }
        return null;
    }

    @Override
    public void onPopupActivityResult(int requestCode, int resultCode, Intent data) {
    }


    protected boolean allowOrientationReset() {
        return false;
    }


    protected Boolean isSwipeToClose() {
        return null;
    }


    /**
     * Does nothing once the fragment is detached (no context); otherwise it wraps the error in a
     * new ErrorFragment added on top of this one.
     */
    public void invokeError(ErrorFragment.FragmentError error) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setError(error);
        addOnTop(errorFragment, false);
    }

    public void setErrorTexts(ErrorFragment.FragmentError error, int errorCode) {
        // A missing connection takes precedence over the code. With a connection: 404 and 410 set
        // "download failed" and "does not exist"; 504, 408, 403, 401 and -4 set only a title,
        // leaving the description unset. Any other code, for example -1, gets a generic title plus
        // a "download failed" description.
        if (!BelsatroUtil.api().hasInternetConnection()) {
            error.setTitle(BelsatroSettings.getString(R.string.belsatro_no_internet_connection));
            error.setDescription(BelsatroSettings.getString(R.string.belsatro_check_your_connection));
        } else {
            switch (errorCode) {

                case 504:
                case 408:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_generic_error));
                    break;

                case 410:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_content_download_failed));
                    error.setDescription(BelsatroSettings.getString(R.string.belsatro_content_does_not_exist));
                    break;

                case 404:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_content_download_failed));
                    error.setDescription(BelsatroSettings.getString(R.string.belsatro_content_does_not_exist));
                    break;

                case 403:
                case 401:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_generic_error));
                    break;

                case -4:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_generic_error));
                    break;

                default:
                    error.setTitle(BelsatroSettings.getString(R.string.belsatro_generic_error));
                    error.setDescription(BelsatroSettings.getString(R.string.belsatro_content_download_failed));
                    break;
            }
        }
    }


    public void invokeNetworkError(int errorCode) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ErrorFragment.FragmentError error = new ErrorFragment.FragmentError();
        // Refresh is bound to this fragment's updateContent, and closing the error switches the
        // host to its content phase.
        error.setRefreshAction(this::updateContent);
        error.setCloseAction(() -> this.startContentPhase());
        setErrorTexts(error, errorCode);

        invokeError(error);
    }

    public void invokeNetworkError() {
        // -1 matches no explicit case, so with a connection it gets the default generic title and
        // "download failed" description.
        invokeNetworkError(-1);
    }

    @Override
    protected final void updateContent(BelsatroBaseActivity activity, View containerView, Bundle data) {

        // Only a BelsatroScreenActivity host reaches the subclass; other hosts are silently
        // ignored.
        if (activity instanceof BelsatroScreenActivity) {
            // A null Bundle is replaced by an empty one, so subclasses can read arguments without
            // null checks.
            if (data == null) {
                w("BelsatroContentFragment.updateContent(): data Bundle is null");
                data = new Bundle();
            }
            updateContent((BelsatroScreenActivity) activity, data);
        }
    }

    /**
     * No-op when detached; otherwise the host handles back exactly as a hardware back press would.
     */
    protected void pressBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public boolean isLoadingPhase() {
        Activity activity = getActivity();
        // Outside a BelsatroScreenActivity this reports false and logs a warning rather than
        // throwing; the three phase methods below likewise only log.
        if (activity instanceof BelsatroScreenActivity) {
            return ((BelsatroScreenActivity) activity).isLoadingPhase();
        } else {
            w("no activity available");
            return false;
        }
    }

    public void startLoadingPhase() {
        d("startLoadingPhase()");
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startLoadingPhase();
        } else {
            w("no activity available");
        }
    }

    public void startContentPhaseWithDelay(long delay) {
        d("startContentPhaseWithDelay(%d)", Long.valueOf(delay));
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startContentPhaseWithDelay(delay);
        } else {
            w("no activity available");
        }
    }

    public void startContentPhase() {
        d("startContentPhase()");
        Activity activity = getActivity();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startContentPhase();
        } else {
            w("no activity available");
        }
    }

    protected void setupShare(BelsatroBaseActivity activity, BelsatroNavigationData navigationData) {
        // Needs both a BelsatroScreenActivity host and navigation data; otherwise nothing is
        // added. The button uses the ID "share" and carries navigationData for the share action.
        if (!(activity instanceof BelsatroScreenActivity)) {
            return;
        }

        if (navigationData == null) {
            return;
        }

        BelsatroScreenActivity containerActivity = (BelsatroScreenActivity) activity;
        containerActivity.addTopRightButton(BelsatroButtonConfig.create("share")
                .setImageRes(R.drawable.ic_share_gray)
                .setText(getString(R.string.belsatro_share)).setNavData(navigationData));
    }
}
