/*
 * Shows an AlertDialogData as an animated card. onCreateView inflates the layout and finds the
 * widgets, then each readiness signal leads to onContentReady, which binds the title, message and
 * action button and fades the card in. The content field must be assigned before the view signals
 * readiness, or nothing is bound or shown. Tapping the action button runs the content's action and
 * fades the card out through ActionClickListener.
 */
package app.auth.ui;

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

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.core.AlertDialogData;
import work.WorkCompletion;

public class MessageCardFragment extends BaseFragment {
    public CardView cardView;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public Button actionButton;
    public View secondaryActionView;

    /**
     * When this is null, onContentReady returns early and the card is not faded in.
     */
    public AlertDialogData content;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_card_fragment, container, false);
        cardView            = rootView.findViewById(R.id.card_view);
        iconView            = rootView.findViewById(R.id.icon_view);
        titleView           = rootView.findViewById(R.id.title_view);
        messageView         = rootView.findViewById(R.id.description_view);
        actionButton        = rootView.findViewById(R.id.action_button);
        secondaryActionView = rootView.findViewById(R.id.secondary_action_view);

        // Signals readiness only after the widget fields are set, since onContentReady
        // dereferences them.
        notifyReady();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Signals again on resume so the content is re-bound and the card animates in again.
        notifyReady();
    }

    @Override
    public final void onContentReady(BaseActivity activity, Bundle savedInstanceState) {
        if (content == null) return;

        titleView.setText(content.title);
        messageView.setText(content.message);
        Runnable runnable = content.action;
        if (runnable != null) {
            // Action code 0 makes the tap run this runnable and then call
            // animateCardVisibility(false) on this fragment.
            actionButton.setOnClickListener(new ActionClickListener(0, this, runnable));
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        Runnable secondaryAction = content.secondaryAction;
        // The secondary view shows only when both actions exist; a secondary action on its own
        // leaves it GONE.
        if (runnable != null && secondaryAction != null) {
            secondaryActionView.setVisibility(View.VISIBLE);
        } else {
            secondaryActionView.setVisibility(View.GONE);
        }

        animateCardVisibility(true);
    }

    // Fades the card in with an icon animation, or fades it out and then runs the completion task.
    public final void animateCardVisibility(boolean visible) {
        // Reset on every call, so a repeated show or hide starts the icon from zero rotation.
        iconView.setRotation(0);
        if (visible) {
            // Alpha is set to 0 before VISIBLE, so the card never appears at full opacity ahead of
            // the 400 ms fade.
            cardView.setAlpha(0f);
            cardView.setVisibility(View.VISIBLE);
            cardView.animate().setDuration(400).alpha(1f).start();

            Animator iconExpand = AnimatorInflater.loadAnimator(getContext(), R.animator.scale_bounce);
            iconExpand.setTarget(iconView);
            iconExpand.start();
        } else {
            // The 200 ms fade-out runs WorkCompletion(this, 5) only when the animation ends, after
            // the card reaches alpha 0.
            cardView.animate()
                    .setDuration(200)
                    .withEndAction(new WorkCompletion(this, 5))
                    .alpha(0f)
                    .start();
        }
    }
}
