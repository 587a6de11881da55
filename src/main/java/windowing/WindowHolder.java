package windowing;

import android.view.Window;

/** A toolbar-backed action bar: its toolbar and the window callback its menu reports to. */
public final class WindowHolder {
    /** The toolbar's menu presenter. */
    public interface Presenter {
        boolean isShowingOverflow();
    }

    /** A toolbar and its menu presenter. */
    public static final class ToolbarHolder {
        /**
         * Null until assigned; isShowingOverflow needs one set.
         */
        public Presenter presenter;
    }

    /**
     * Made once with the holder and never replaced.
     */
    public final ToolbarHolder toolbar = new ToolbarHolder();
    public Window.Callback callback;
}
