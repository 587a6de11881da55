package coordinator;

import android.view.ViewGroup;

/** Layout params of a coordinator child: its behavior, or null. */
public class CoordinatorParams extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public CoordinatorParams(int width, int height) {
        // Width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
        super(width, height);
    }
}
