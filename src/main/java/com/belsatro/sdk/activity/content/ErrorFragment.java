/*
 * Shows an error card with a title, a description and an optional close button, fading the card in
 * with an icon animation and fading it out when closed. Callers build a FragmentError with chained
 * setters and pass it to setError. If the view does not exist yet, the error is held in
 * cachedError and replayed from onViewCreated. Passing null clears any held error without changing
 * what is on screen.
 */
package com.belsatro.sdk.activity.content;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.BelsatroBaseFragment;

/**
 * {@link ErrorFragment} is fragment to show specific error to user and get information back from user.
 */
public class ErrorFragment extends BelsatroBaseFragment {

    private CardView errorCard;
    private ImageView errorIcon;
    private TextView titleText;
    private TextView descriptionText;
    private Button closeButton;
    private View buttonDivider;
    /**
     * Error waiting for the view to exist. It is cleared once shown or when setError gets null, so
     * only the latest pending error is replayed.
     */
    private FragmentError cachedError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.belsatro_content_error_fragment, container, false);
        errorCard = layout.findViewById(R.id.belsatro_content_error_card);
        errorIcon = layout.findViewById(R.id.belsatro_content_error_icon);
        titleText = layout.findViewById(R.id.belsatro_content_error_title_text);
        descriptionText = layout.findViewById(R.id.belsatro_content_error_description_text);
        closeButton = layout.findViewById(R.id.belsatro_content_error_close_button);
        buttonDivider = layout.findViewById(R.id.belsatro_content_error_button_divider);
        updateContent();
        return layout;
    }

    /**
     * Replays the pending error now that getView returns the inflated layout; with nothing
     * pending, setError(null) just clears the field.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setError(cachedError);
    }

    /**
     * Sets {@link FragmentError} to be shown in visible fragment.
     * If this fragment's view has not been created yet, the error will be delayed until
     * that has been created.
     *
     * @param error Sets {@link FragmentError} as null to cancel previous one which has not shown yet.
     */
    public void setError(FragmentError error) {
        if (error == null) {
            this.cachedError = null;
            return;
        }
        View view = getView();
        if (view == null) {
            // layout has not been created yet, delay error to until layout is created
            this.cachedError = error;
            return;
        }
        // error can be shown, clear data
        this.cachedError = null;
        // From here on the view exists, so the fields found in onCreateView can be filled
        // directly.
        titleText.setText(error.title);
        descriptionText.setText(error.description);

        Runnable closeAction = error.closeAction;
        if (closeAction != null) {
            closeButton.setVisibility(View.VISIBLE);
            // Runs the caller's action first, then fades the card out; the card stays in the
            // layout until the 200 ms fade ends.
            closeButton.setOnClickListener((view2) -> {
                closeAction.run();
                changeCardVisibility(false);
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        Runnable refreshAction = error.refreshAction;
        // The divider is shown only when both actions are set; a refresh action alone leaves it
        // hidden.
        if (closeAction != null && refreshAction != null) {
            buttonDivider.setVisibility(View.VISIBLE);
        } else {
            buttonDivider.setVisibility(View.GONE);
        }

        changeCardVisibility(true);
    }

    /**
     * Empty, because the content comes only from setError and not from the arguments.
     */
    @Override
    protected void updateContent(BelsatroBaseActivity activity, View view, final Bundle args) {
    }

    /**
     * Resets the icon rotation before either branch so a new icon animation starts from 0 degrees.
     * Showing sets alpha to 0 before making the card visible, then fades it to 1 over 400 ms.
     * Hiding fades it to 0 over 200 ms and sets it to GONE at the end.
     */
    private void changeCardVisibility(boolean show) {
        //Restart the animation
        errorIcon.setRotation(0);

        if (show) {
            errorCard.setAlpha(0f);
            errorCard.setVisibility(View.VISIBLE);
            errorCard.animate().setDuration(400).alpha(1f).start();
            //Setup Error icon animation
            Animator iconAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.error_fragment_icon);
            iconAnimator.setTarget(errorIcon);
            iconAnimator.start();
        } else {
            errorCard.animate().setDuration(200).withEndAction(() -> errorCard.setVisibility(View.GONE)).alpha(0f).start();
        }
    }

    /**
     * Holder filled by chaining its setters, each returning the same instance, e.g. new
     * FragmentError().setTitle(t).setCloseAction(r). Unset fields stay null, and a null close
     * action hides the close button.
     */
    public static class FragmentError {
        private String title;
        private String description;
        private Runnable closeAction;
        private Runnable refreshAction;
        public FragmentError setTitle(String title) {
            this.title = title;
            return this;
        }
        public FragmentError setDescription(String description) {
            this.description = description;
            return this;
        }
        public FragmentError setCloseAction(Runnable closeAction) {
            this.closeAction = closeAction;
            return this;
        }
        public FragmentError setRefreshAction(Runnable refreshAction) {
            this.refreshAction = refreshAction;
            return this;
        }
    }
}
