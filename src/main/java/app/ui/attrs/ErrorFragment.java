package app.ui.attrs;

import android.content.Context;
import android.view.ViewGroup;

/** A panel that owns a child panel manager. */
public class ErrorFragment {
    private final ContentPanel childPanel;
    /** Animations for the next operation; null until some are set. */
    public AnimationSettings animationSettings;
    /** The container the fragment's view is placed in. */
    public ViewGroup fragmentView;

    /**
     * The child panel manager is created here, bound to this fragment, so childPanel() never
     * returns null.
     */
    public ErrorFragment(Context context) {
        this.childPanel = new ContentPanel(context, this);
    }

    public ContentPanel childPanel() {
        return childPanel;
    }

    /** Sets the next operation's animations; all 0 with none set yet leaves the settings null. */
    public void setTransitionState(int enterRes, int exitRes, int popEnterRes, int popExitRes) {
        // With no settings yet, an all-zero call allocates nothing and leaves animationSettings
        // null. Once settings exist, zeros overwrite the earlier values like any others.
        if (animationSettings == null && enterRes == 0 && exitRes == 0 && popEnterRes == 0 && popExitRes == 0) {
            return;
        }
        if (animationSettings == null) {
            animationSettings = new AnimationSettings();
        }
        animationSettings.enterRes = enterRes;
        animationSettings.exitRes = exitRes;
        animationSettings.popEnterRes = popEnterRes;
        animationSettings.popExitRes = popExitRes;
    }
}
