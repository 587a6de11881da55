package delegate;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import titlebar.StringUtils;

/** An activity's AppCompat delegate as seen by its drawer toggle: the action bar and its themed context. */
public final class ActivityDelegate {
    public final AppCompatDelegate delegate;
    public final Context context;
    public StringUtils actionBar;

    public ActivityDelegate(AppCompatDelegate delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
    }

    /** Looks up the support action bar once it exists; stays null while the activity has none. */
    public void ensureActionBar() {
        // The bar is cached once found. While it is still null, each call asks the delegate again,
        // so a bar set up later is picked up.
        if (actionBar == null) {
            ActionBar bar = delegate.getSupportActionBar();
            if (bar != null) {
                actionBar = new StringUtils(bar);
            }
        }
    }

    /** The action bar's themed context, or the activity's own when there is no bar. */
    public Context getThemedContext() {
        ensureActionBar();
        // A bar may give no themed context, and then the activity's context is used as well.
        Context themed = actionBar != null ? actionBar.bar.getThemedContext() : null;
        return themed != null ? themed : context;
    }
}
