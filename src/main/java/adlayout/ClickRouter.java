package adlayout;

import android.view.View;

/** Click listener of ad views: kind 0 runs an action, kind 1 passes the click to a listener (none set: the click is consumed). */
public final class ClickRouter implements View.OnClickListener {

    public final View view;
    public final Object target;
    public final int kind;

    public ClickRouter(View view, Object target, int kind) {
        this.view = view;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind besides 0 behaves as kind 1; kind 0 needs a Runnable target, or the cast
        // throws.
        if (kind == 0) {
            ((Runnable) target).run();
        } else if (target != null) {
            ((View.OnClickListener) target).onClick(v);
        }
    }
}
