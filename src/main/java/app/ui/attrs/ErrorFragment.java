package app.ui.attrs;

import android.content.Context;

/** A panel that owns a child panel manager. */
public class ErrorFragment {
    private final ContentPanel childPanel;

    public ErrorFragment(Context context) {
        this.childPanel = new ContentPanel(context, this);
    }

    public ContentPanel childPanel() {
        return childPanel;
    }
}
