/*
 * Plays several unrelated roles, chosen by which constructor or method is used: a menu callback
 * for a toolbar action bar, an animation listener for player controls, a one-shot guard, a builder
 * of flag sets, and a holder for a broadcast receiver reached through the static instance. The
 * untyped owner field holds whatever object the current role needs, and each role casts it. The
 * flag field means something different in each role: a reentry marker, a show-or-hide switch, a
 * taken marker, or a built marker. An instance therefore works only in the role its owner matches.
 */
package app.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;
import com.google.android.gms.internal.firebase_auth_api.zzags;

import app.auth.AssertionCredential;
import androidx.core.util.Preconditions;
import app.broadcast.LocalBroadcasts;
import app.common.ParcelCodec;
import app.flags.FlagDefaults;
import app.flags.FlagSet;
import app.insets.ViewAnimatorListener;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.menu.MenuPopup;
import app.widget.OverflowPresenter;
import app.widget.ToolbarWrapper;

public final class MenuPresenterCallback implements MenuCallback, ViewAnimatorListener {
    /**
     * Read by releaseReceiver without a null check, so it must be set before that call.
     */
    public static MenuPresenterCallback instance;
    public Object owner;
    public boolean flag;

    public MenuPresenterCallback(Object obj) {
        owner = obj;
    }

    // Mode 2 builds a flag set, mode 4 starts unflagged, any other mode holds the default flags.
    private void initMode(int val) {
        switch (val) {
            case 2:
                this.owner = new SparseBooleanArray();
                break;
            case 4:
                this.flag = false;
                break;
            default:
                initOwner(FlagDefaults.DEFAULT);
                break;
        }
    }

    private void initOwner(Object obj) {
        this.owner = obj;
    }

    public synchronized void reset() {
        flag = false;
    }

    /**
     * Only the first caller after a reset gets true; it also wakes any threads waiting on this
     * object's monitor. Later callers get false until reset clears the flag.
     */
    public synchronized boolean acquire() {
        if (flag) {
            return false;
        }
        flag = true;
        notifyAll();
        return true;
    }

    public static AssertionCredential parseVerifyAssertion(Intent intent) {
        Preconditions.checkNotNull(intent);
        Parcelable.Creator parcelCreator = zzags.CREATOR;
        byte[] byteArrayExtra = intent.getByteArrayExtra("com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST");
        // The extra's bytes are rebuilt into the request through its Parcelable creator.
        zzags assertionRequest = (zzags) (byteArrayExtra == null ? null : ParcelCodec.deserialize(byteArrayExtra, parcelCreator));
        return AssertionCredential.fromAssertion(assertionRequest.zzc(true));
    }

    public static void releaseReceiver(Context context) {
        MenuPresenterCallback current = instance;
        // The flag is cleared and the owner slot emptied whether or not a receiver was registered.
        current.flag = false;
        if ((BroadcastReceiver) current.owner != null) {
            LocalBroadcasts.getInstance(context).unregisterReceiver((BroadcastReceiver) instance.owner);
        }
        instance.owner = null;
    }

    public MenuPresenterCallback(Object owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    public MenuPresenterCallback(int flag) {
        initMode(flag);
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // The flag makes a nested call return at once while this one is still hiding the overflow
        // menu and notifying the window callback; it is cleared again at the end.
        if (flag) {
            return;
        }

        flag = true;
        ToolbarActionBar bar = (ToolbarActionBar) owner;
        ToolbarWrapper tWrapper = bar.toolbarWrapper;
        Toolbar toolbar = tWrapper.toolbar;
        ActionMenuView menuView = toolbar.a;

        if (menuView != null) {
            OverflowPresenter presenter = menuView.q0;
            if (presenter != null) {
                presenter.hideOverflowMenu();
                MenuPopup popup = presenter.overflowPopup;
                if (popup != null) {
                    if (popup.isShowing()) {
                        popup.popupWindow.dismiss();
                    }
                }
            }
        }

        bar.windowCallback.onPanelClosed(108, menu);
        flag = false;
    }

    @Override
    public void onAnimationCancel(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        // In the animation role, a false flag means the animation hid the view, so the view is set
        // to GONE (8) when it ends. A true flag keeps the view and restarts the auto-hide timer
        // when auto-hide is allowed.
        if (!flag) {
            view.setVisibility(8);
            return;
        }

        ExoPlayerControls exoPlayerControls = (ExoPlayerControls) this.owner;
        int initialVisibility = ExoPlayerControls.initialVisibility;
        if (exoPlayerControls.canAutoHide()) {
            ExoPlayerControls exoPlayerControls2 = (ExoPlayerControls) this.owner;
            // The pending hide is removed before it is posted again, so only one stays queued and
            // its delay restarts from now.
            exoPlayerControls2.controlsContainer.removeCallbacks(exoPlayerControls2.hideRunnable);
            ExoPlayerControls exoPlayerControls3 = (ExoPlayerControls) this.owner;
            View view2 = exoPlayerControls3.controlsContainer;
            view2.postDelayed(exoPlayerControls3.hideRunnable, exoPlayerControls3.controlsFadeDelay);
        }
    }

    @Override
    public void onAnimationStart(View view) {
        if (flag) {
            // VISIBLE (0) is applied at the start only in the showing case.
            view.setVisibility(0);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        ((ToolbarActionBar) owner).windowCallback.onMenuOpened(108, menu);
        return true;
    }

    public void addIndex(int index) {
        // Indices can be added only before buildSet; once it has run, the flag is true and
        // checkState throws IllegalStateException.
        Preconditions.checkState(!this.flag);
        ((SparseBooleanArray) this.owner).append(index, true);
    }

    public FlagSet buildSet() {
        Preconditions.checkState(!this.flag);
        // Marking the set as built means a second buildSet call also fails its checkState.
        this.flag = true;
        return new FlagSet((SparseBooleanArray) this.owner);
    }
}
