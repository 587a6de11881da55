package app.ui.attrs;

import android.view.View;

/** Panel lifecycle events; override the ones of interest. */
public abstract class PanelCallbacks {
    /**
     * Every body is empty, so an event nobody overrides passes without effect.
     */
    public void onViewCreated(ContentPanel panel, ErrorFragment fragment, View view) {
    }

    public void onAttach(ErrorFragment fragment) {
    }

    public void onDetach(ErrorFragment fragment) {
    }
}
