package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Popup over an anchor view with two sub-options, shown in a dialog for a client callback. */
public class PopupView extends FrameLayout {
    public Object sdkCallback;
    public PopupSettings settings;
    public Dialog dialog;
    public View anchorView;
    public View firstOption;
    public View secondOption;

    public PopupView(Context context) {
        super(context);
    }

    /** Shows the option in place of the current content, below the anchor. */
    public void showOption(View option, View anchor) {
        // Clears the current content first, so at most one option is shown.
        removeAllViews();
        if (option != null) {
            addView(option);
        }
        if (anchor != null) {
            // Offsets by the anchor's bottom. With a null anchor, the previous offset stays.
            setTranslationY(anchor.getBottom());
        }
    }
}
