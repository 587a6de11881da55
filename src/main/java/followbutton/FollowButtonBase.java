package followbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the follow buttons: a call-to-action button with a progress spinner over it. The
 * subclass inflates its layout, sets button, progressBar, the texts and the colours, and handles
 * clicks.
 */
public abstract class FollowButtonBase extends FrameLayout implements View.OnClickListener {

    public String followText;
    public String unfollowText;
    /**
     * The subclass must set button and progressBar before setFollowed or refreshState runs,
     * because both use them without null checks.
     */
    public Button button;
    public ProgressBar progressBar;
    /** Text colour while followed. */
    public int followedColor;
    /** Text colour while not followed. */
    public int unfollowedColor;

    public FollowButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowText(String followText) {
        this.followText = followText;
    }

    /**
     * Sets unfollowText, the text shown while the topic is followed.
     */
    public void setFollowingText(String unfollowText) {
        this.unfollowText = unfollowText;
    }

    /**
     * Shows the follow state and ends the loading state: a followed topic shows the unfollow
     * text in the followed colour. A null state leaves the selection as it is.
     */
    public void setFollowed(Boolean followed) {
        if (followed != null) {
            button.setSelected(followed);
        }
        refreshState();
    }

    /** Applies text and colour for the button's current selection and hides the spinner. */
    public void refreshState() {
        // The button's selected flag is the only record of the follow state.
        boolean followed = button.isSelected();
        button.setText(followed ? unfollowText : followText);
        button.setTextColor(followed ? followedColor : unfollowedColor);
        // Enables the button and hides the spinner whatever the state, so every result ends the
        // loading state.
        button.setEnabled(true);
        progressBar.setVisibility(GONE);
    }
}
