package accessibility;

import android.view.View;

/** Base of a pager's accessibility support: remembers the host view whose actions and events it serves. */
public abstract class AccessibilityProvider {
    public final View host;

    /**
     * Final, so the host stays the same for this provider's life.
     */
    public AccessibilityProvider(View host) {
        this.host = host;
    }
}
