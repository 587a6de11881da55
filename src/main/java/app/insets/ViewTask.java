package app.insets;

import android.view.View;

/** Shows (kind 0) or hides (kind 1) a view; run on the main thread. */
public final class ViewTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.view != null) {
            // Kind 1 uses GONE, which frees the space; any other kind shows the view. A null view
            // is ignored.
            this.view.setVisibility(this.kind == 1 ? View.GONE : View.VISIBLE);
        }
    }
}
