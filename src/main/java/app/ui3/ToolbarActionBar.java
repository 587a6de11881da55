/*
 * Implements the action bar API on top of a Toolbar by routing calls through a ToolbarWrapper,
 * which holds the title, the navigation icon and the display option bits. The display options
 * decide what reaches the Toolbar: mask 4 controls whether the navigation icon is shown and mask 8
 * whether the title is pushed. The menu callbacks are installed lazily, on the first ensureMenu
 * call. Menu invalidation is deferred by posting hideRunnable to the next animation frame, and
 * onDestroy removes it again.
 */
package app.ui3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.actionbar.BaseActionBar;
import app.archive.MultiTypeWrapper;
import app.drawable.NavigationDrawable;
import app.events.Delegate;
import androidx.core.view.ViewCompat;
import app.listeners.MenuItemClickHandler;
import app.menu.MenuItemModel;
import app.tasks.ActionBarTask;
import util.ObjectUtil;
import app.widget.ExpandedMenuPresenter;
import app.widget.OverflowPresenter;
import app.widget.ToolbarWrapper;

public final class ToolbarActionBar extends BaseActionBar {
    public final ToolbarWrapper toolbarWrapper;
    public final Window.Callback windowCallback;
    /**
     * The last visibility passed to dispatchMenuVisibilityChanged, kept so that a repeated value
     * is ignored.
     */
    public boolean overflowState;
    /**
     * Set once ensureMenu has installed the presenter callback and wrapper, so they are installed
     * at most once for each instance.
     */
    public boolean menuCreated;

    public final ArrayList pendingItems = new ArrayList();
    public final Delegate menuRefresher;
    public final ActionBarTask hideRunnable = new ActionBarTask(this, 1);
    public boolean menuInvalidated;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title,
        WindowCallback callback) {

        MenuItemClickHandler listener =
                new MenuItemClickHandler(this, 1);

        toolbarWrapper = new ToolbarWrapper(toolbar, false);
        // Throws NullPointerException for a null callback before anything is stored.
        callback.getClass();
        windowCallback = callback;
        toolbarWrapper.windowCallback = callback;
        toolbar.setOnMenuItemClickListener(listener);
        // The initial title is used only while no explicit title has been set, and it reaches the
        // Toolbar only while mask 8 is on.
        if (!toolbarWrapper.titleSet) {
            toolbarWrapper.title = title;
            if ((toolbarWrapper.displayOptions & 8) != 0) {
                Toolbar toolbar1 = toolbarWrapper.toolbar;
                toolbar1.setTitle(title);

                if (toolbarWrapper.titleSet) {
                    ViewCompat.setPaneTitle(toolbar1.getRootView(), title);
                }
            }
        }

        menuRefresher = new Delegate(this, 2);
    }

    @Override
    public final boolean onKeyShortcut(
            int keyCode, KeyEvent event) {
        Menu ensureMenu = ensureMenu();

        if (ensureMenu != null) {
            // The device id is -1 when no event is given. Qwerty mode is on for every keyboard
            // type except NUMERIC (1).
            int deviceId = event != null ? event.getDeviceId() : -1;
            ensureMenu.setQwertyMode(
                    KeyCharacterMap.load(deviceId).getKeyboardType()
                            != 1);
            return ensureMenu.performShortcut(keyCode, event, 0);
        }

        return false;
    }

    @Override
    public final boolean onMenuKeyEvent(KeyEvent event) {
        // The menu opens on ACTION_UP (1), but both down and up events are reported as handled.
        if (event.getAction() == 1) {
            openOptionsMenu();
        }

        return true;
    }

    @Override
    public final boolean openOptionsMenu() {
        return toolbarWrapper.toolbar.w();
    }

    @Override
    public final void setBackgroundDrawable(
            ColorDrawable color) {
        ToolbarWrapper toolbarBarValue = toolbarWrapper;
        toolbarBarValue.getClass();
        ViewCompat.setBackground(toolbarBarValue.toolbar, color);
    }

    @Override
    public final void setDefaultDisplayHomeAsUpEnabled(boolean visible) {
    }

    @Override
    public final void setDisplayHomeAsUpEnabled(boolean show) {
        // Only mask 4 changes. For example, with options 10, show true gives 4 | (10 & ~4) = 14
        // and show false gives 10.
        int displayEnabled = show ? 4 : 0;
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        int displayOptions = toolbarWrapper.displayOptions;
        toolbarWrapper.setDisplayOptions(displayEnabled & 4 | displayOptions & ~4);
    }

    @Override
    public final void hideTitle() {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // Clears only mask 8; for example, options 14 become 6.
        toolbarWrapper.setDisplayOptions(toolbarWrapper.displayOptions & ~8);
    }

    @Override
    public final void setHomeActionContentDescription(int mode) {
        toolbarWrapper.setNavigationContentDescription(mode);
    }

    @Override
    public final void setHomeAsUpIndicator(NavigationDrawable icon) {
        Drawable drawable = icon;
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // The icon is stored first. While mask 4 is set, a null icon falls back to the default
        // navigation icon; while it is clear, the Toolbar shows no icon.
        toolbarWrapper.navigationIcon = icon;
        int navigationIcon = toolbarWrapper.displayOptions & 4;
        Toolbar toolbar = toolbarWrapper.toolbar;
        if (navigationIcon != 0) {
            toolbar.setNavigationIcon(
                    icon == null ? toolbarWrapper.defaultNavigationIcon : drawable);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public final void setShowHideAnimationEnabled(boolean homeAsUp) {
    }

    @Override
    public final void setSubtitle(String subtitle) {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        toolbarWrapper.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(String title) {
        ToolbarWrapper wrapper = this.toolbarWrapper;

        // Marking titleSet makes later setWindowTitle calls leave this title in place; the text
        // reaches the Toolbar only while mask 8 is on.
        wrapper.titleSet = true;
        wrapper.title = title;
        if ((wrapper.displayOptions & 8) != 0) {
            Toolbar toolbar = wrapper.toolbar;

            toolbar.setTitle(title);
            if (wrapper.titleSet) {
                ViewCompat.setPaneTitle(toolbar.getRootView(), title);
            }
        }
    }

    @Override
    public final void setWindowTitle(CharSequence title) {
        ToolbarWrapper wrapper = toolbarWrapper;

        // Does nothing once setTitle has marked the title as set.
        if (!wrapper.titleSet) {
            wrapper.title = title;
            if ((wrapper.displayOptions & 8) != 0) {
                Toolbar toolbar = wrapper.toolbar;

                toolbar.setTitle(title);
                if (wrapper.titleSet) {
                    ViewCompat.setPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
    }

    public final Menu ensureMenu() {
        // The toolbar and, when it exists, its current menu view both receive the same callback
        // and wrapper instances.
        if (!this.menuCreated) {
            MenuPresenterCallback presenterCallback = new MenuPresenterCallback(this);
            MultiTypeWrapper multiTypeWrapper = new MultiTypeWrapper(this, 2);
            ToolbarWrapper wrapper = this.toolbarWrapper;
            Toolbar toolbar = wrapper.toolbar;
            toolbar.K0 = presenterCallback;
            toolbar.L0 = multiTypeWrapper;
            ActionMenuView actionMenuView = toolbar.a;
            if (actionMenuView != null) {
                actionMenuView.r0 = presenterCallback;
                actionMenuView.s0 = multiTypeWrapper;
            }
            this.menuCreated = true;
        }

        // Returns the toolbar's menu on every call, whether or not this call installed the
        // callbacks.
        return this.toolbarWrapper.toolbar.getMenu();
    }

    @Override
    public final boolean closeOptionsMenu() {
        ActionMenuView menuView = this.toolbarWrapper.toolbar.a;
        if (menuView != null) {
            OverflowPresenter overflowPresenter = menuView.q0;
            // Returns true only when an overflow presenter exists and reports that it hid a menu.
            if (overflowPresenter != null && overflowPresenter.hideOverflowMenu()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean collapseActionView() {
        ExpandedMenuPresenter expandedPresenter = this.toolbarWrapper.toolbar.J0;
        if (expandedPresenter != null) {
            MenuItemModel expandedItem = expandedPresenter.expandedItem;
            // Whenever an item is expanded, it is asked to collapse and the method reports true.
            if (expandedItem != null) {
                if (expandedPresenter == null) {
                    expandedItem = null;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final void dispatchMenuVisibilityChanged(boolean isMenuVisible) {
        if (isMenuVisible == overflowState) {
            return;
        }

        overflowState = isMenuVisible;
        ArrayList listeners = pendingItems;
        if (listeners.size() > 0) {
            Object menuItem = listeners.get(0);
            ObjectUtil.fail(menuItem);
            throw null;
        }
    }

    @Override
    public final int getDisplayOptions() {
        return toolbarWrapper.displayOptions;
    }

    @Override
    public final Context getThemedContext() {
        return toolbarWrapper.toolbar.getContext();
    }

    @Override
    public final boolean invalidateOptionsMenu() {
        ToolbarWrapper wrapper = toolbarWrapper;
        ActionBarTask hideRunnable = this.hideRunnable;
        Toolbar toolbar = wrapper.toolbar;

        // Removing before posting keeps at most one invalidation pending, so several calls within
        // one frame collapse into a single run.
        toolbar.removeCallbacks(hideRunnable);
        ViewCompat.postOnAnimation(toolbar, hideRunnable);
        return true;
    }

    @Override
    public final void onConfigurationChanged() {
    }

    @Override
    public final void onDestroy() {
        // Removes any invalidation still pending, so it does not run after destruction.
        toolbarWrapper.toolbar.removeCallbacks(hideRunnable);
    }
}
