package app.core.tasks;

import android.graphics.Rect;
import android.view.View;

/** Sets a transition's epicenter to the on-screen bounds of a view. */
public final class EpicenterHolder {
    private EpicenterHolder() {
    }

    public static void setEpicenter(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a view at (10, 20) sized 100 by 50 gives the rect (10, 20, 110, 70).
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
