/*
 * Shows one jump button, with an icon and a seconds label, for skipping back or forward. The
 * parent calls setForward to pick the direction, and setJumpAmountSeconds sets the label text.
 * Clicks go to clickListener when one is set. Touch events are also handed to the view two levels
 * up before normal handling.
 */
package com.belsatro.sdk.activity.video.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.belsatro.sdk.R;

import gesture.GestureHandler;

public class ExoPlayerJumpView extends FrameLayout {


    public final View rippleBackground;
    public final LinearLayout iconContainer;
    public final ImageView icon;
    public final TextView secondsLabel;

    public final GestureHandler gestureHandler;

    public long tapStartTime;
    public OnClickListener clickListener;

    public ExoPlayerJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHandler = new GestureHandler(this, 21);

        // Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_sdk_exo_player_jump_view, this, true);

        // Bind views
        rippleBackground = findViewById(R.id.belsatro_jump_background);
        iconContainer = findViewById(R.id.belsatro_jump_container);
        icon = findViewById(R.id.belsatro_jump_icon);
        secondsLabel = findViewById(R.id.belsatro_jump_label);

        // Setup initials
        setFocusable(true);
        setClickable(true);
        // Lets the inflated children draw beyond this view's bounds.
        setClipChildren(false);

        // Setup touch listener
        setOnClickListener(this::onJumpClicked);
    }

    /**
     * With no clickListener set, clicks are ignored.
     */
    private void onJumpClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * The grandparent gets the same event first. Its return value is ignored, and this view still
     * handles the touch itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pass events to controls view
        ((View) getParent().getParent()).onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Forward uses the skip-forward icon placed at START. Back uses the skip-back icon at END.
     * Setting the params again applies the new gravity.
     */
    public void setForward(boolean isForward) {
        // Set icon gravity
        FrameLayout.LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();

        if (isForward) {
            icon.setImageResource(R.drawable.belsatro_sdk_ic_skip_forward);
            params.gravity = GravityCompat.START | Gravity.CENTER_VERTICAL;
        } else {
            icon.setImageResource(R.drawable.belsatro_sdk_ic_skip_back);
            params.gravity = GravityCompat.END | Gravity.CENTER_VERTICAL;
        }
        iconContainer.setLayoutParams(params);
    }

    /**
     * The count selects the plural form and also fills the number, for example 10 gives the "10
     * seconds"-style form.
     */
    public void setJumpAmountSeconds(int seconds) {
        secondsLabel.setText(getResources().getQuantityString(R.plurals.belsatro_jump_seconds_label, seconds, seconds));
    }
}
