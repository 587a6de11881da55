package link;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Link helper a screen activity keeps for its lifetime (BelsatroScreenActivity.linkUtils); it holds
 * the activity weakly.
 */
public final class LinkUtil {
    public final WeakReference<Activity> activityRef;

    public LinkUtil(Activity activity) {
        // get() returns null once the activity is collected, so callers must check it.
        this.activityRef = new WeakReference<>(activity);
    }
}
