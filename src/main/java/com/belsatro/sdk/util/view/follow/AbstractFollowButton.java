/*
 * A follow button view: a relative layout that inflates a button and a progress spinner, shows a
 * following or not-following state, and recolors the button's selector background for each state.
 * Subclasses supply onClick. Callers switch to loading with showLoadSpinner and back with
 * displayAndSetFollowing, which applies the texts and the two text colors kept in fields.
 * implementStyle takes default colors and a text size from resources, overrides them from an
 * optional style, and pushes them through the background, border and ripple setters. Those setters
 * find the selected and deselected layer lists inside the selector by layer id.
 */
package com.belsatro.sdk.util.view.follow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import compat.ColorCompat;

public abstract class AbstractFollowButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here. Both texts can be replaced later through the setters.
     */
    protected String            followingText = getContext().getString(R.string.belsatro_following);
    protected String            followText = getContext().getString(R.string.belsatro_follow);
    /**
     * The following and not-following colors are used both for the button text and for the spinner
     * tint while loading.
     */
    protected int               colorFollowing;
    protected int               colorNotFollowing;
    protected AppCompatButton   button;
    protected ProgressBar       spinner;

    /**
     * Constructors required for XML inflation
     */
    public AbstractFollowButton(Context context) {
        super(context);
        init();
    }

    public AbstractFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Walks the selector's child drawables and returns the first layer list that contains a layer
     * with the given id. Returns null when no child matches or the constant state is not a
     * container state. The helpers below ignore a null result, because null fails their instanceof
     * checks.
     */
    private Drawable getSelectionRoot(StateListDrawable root, int selected) {
        if (root.getConstantState() instanceof DrawableContainer.DrawableContainerState) {
            DrawableContainer.DrawableContainerState drawable = (DrawableContainer.DrawableContainerState) root.getConstantState();
            for (int i = 0; i < drawable.getChildren().length; i++) {
                Drawable child = drawable.getChildren()[i];
                if (child instanceof LayerDrawable && ((LayerDrawable) child).findDrawableByLayerId(selected) != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private static void setBackgroundColor(Drawable background, int layerId, int color) {
        if (background instanceof LayerDrawable) {
            LayerDrawable layerBackground = (LayerDrawable) background;

            Drawable mask = layerBackground.findDrawableByLayerId(layerId);
            if (mask instanceof GradientDrawable) {
                GradientDrawable gradient01 = (GradientDrawable) mask;
                gradient01.setColor(color);
            }
        }
    }

    private static void setBorderColor(Drawable background, int layerId, int color) {
        if (background instanceof LayerDrawable) {
            LayerDrawable layerBackground = (LayerDrawable) background;

            Drawable mask = layerBackground.findDrawableByLayerId(layerId);
            if (mask instanceof GradientDrawable) {
                GradientDrawable gradient01 = (GradientDrawable) mask;
                // The stroke width is fixed at 1dp; only its color changes.
                gradient01.setStroke(BelsatroUtil.view().dpToPx(1), color);
            }
        }
    }

    private static void setRippleColor(Drawable background, int color) {
        // RippleDrawable exists only from Lollipop on. Because it is itself a layer list,
        // getSelectionRoot can return it. Both the ripple color and its mask layer get the same
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
            RippleDrawable rippleColor = (RippleDrawable) background;
            rippleColor.setColor(ColorStateList.valueOf(color));

            Drawable mask = rippleColor.findDrawableByLayerId(android.R.id.mask);
            if (mask instanceof GradientDrawable) {
                GradientDrawable gradient01 = (GradientDrawable) mask;
                gradient01.setColor(color);
            }
        }
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);

        // The container itself is not clickable, so taps reach the inner button, whose listener is
        // set below.
        setClickable(false);
        setFocusable(false);

        LayoutInflater.from(getContext()).inflate(R.layout.follow_button, this, true);
        button = findViewById(R.ViewIds.follow_button_button);
        spinner = findViewById(R.ViewIds.follow_button_spinner);
        spinner.getIndeterminateDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.belsatro_white), PorterDuff.Mode.SRC_IN);

        button.setOnClickListener(this);
        // Defaults: blue text when following and white text when not following. They are only
        // stored here and take effect on the next displayAndSetFollowing.
        setTextColors(ColorCompat.getColor(getContext(), R.color.belsatro_follow_button_blue), ColorCompat.getColor(getContext(), R.color.belsatro_white));
        button.setSelected(false);
    }

    protected void implementStyle(@Nullable BelsatroStyle theme) {
        int textSize = getResources().getDimensionPixelSize(R.dimen.default_text_size);
        int textColor = getResources().getColor(R.color.belsatro_white);
        int textColorSelected = getResources().getColor(R.color.belsatro_follow_button_blue);
        int stateColor = getResources().getColor(R.color.belsatro_follow_button_blue);
        int stateColorSelected = getResources().getColor(R.color.belsatro_white);

        if (theme != null) {
            // Each style value overrides its default only when it is non-empty, or positive for
            // the text size; otherwise the resource default stays.
            if (!TextUtils.isEmpty(theme.getBackground_color())) { stateColor = BelsatroUtil.color().hexToColor(theme.getBackground_color()); }
            if (!TextUtils.isEmpty(theme.getPrimary_color())) { stateColorSelected = BelsatroUtil.color().hexToColor(theme.getPrimary_color()); }
            if (!TextUtils.isEmpty(theme.getText_color())) { textColor = BelsatroUtil.color().hexToColor(theme.getText_color()); }
            if (!TextUtils.isEmpty(theme.getSecondary_color())) { textColorSelected = BelsatroUtil.color().hexToColor(theme.getSecondary_color()); }
            if (theme.getText_size() > 0) { textSize = BelsatroUtil.text().spToPx(theme.getText_size()); }
        }

        setTextColors(textColorSelected, textColor);
        setButtonBackgroundColor(stateColorSelected, stateColor);
        // The border arguments are swapped relative to the background. With the defaults, the
        // not-following state gets a blue fill, a white border and white text, and the following
        // state gets a white fill, a blue border and blue text.
        setButtonBorderColor(stateColor, stateColorSelected);
        setButtonRippleColor(stateColorSelected, stateColor);
        // The sp size from the style is already converted to pixels, so it is set in pixels to
        // avoid scaling it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Handles clicks on the button
     */
    @Override
    public abstract void onClick(View view);

    /**
     * Shows the given following state and hides the load spinner
     */
    public void displayAndSetFollowing(boolean selected) {
        // Reverses showLoadSpinner: it re-enables the button, restores the text for the given
        // state and hides the spinner.
        button.setEnabled(true);
        button.setSelected(selected);
        button.setTextColor(selected ? colorFollowing : colorNotFollowing);
        button.setText(selected ? followingText : followText);
        spinner.setVisibility(INVISIBLE);
    }

    /**
     * Set the text for the not following state of the button
     */
    public void setFollowText(String text) {
        // Only stored; the button shows the new text on the next displayAndSetFollowing.
        followText = text;
    }

    /**
     * Set the text for the following state of the button
     */
    public void setFollowingText(String text) {
        followingText = text;
    }

    /**
     * Show the loading spinner
     */
    public void showLoadSpinner() {
        button.setEnabled(false);
        // The label is blanked to a single space while the spinner is shown over the button.
        button.setText(" ");
        // The spinner takes the text color of the current selection state. For example, while
        // following it is tinted with colorFollowing.
        spinner.getIndeterminateDrawable().setColorFilter(button.isSelected() ? colorFollowing : colorNotFollowing, PorterDuff.Mode.SRC_IN);
        spinner.setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // Forwards to the inner button and replaces the listener set in init, so after this call
        // the abstract onClick no longer receives clicks.
        button.setOnClickListener(onClickListener);
    }

    public void setTextColors(int textColorFollowing, int textColorFollow) {
        colorFollowing = textColorFollowing;
        colorNotFollowing = textColorFollow;
    }

    public void setButtonBackgroundColor(int selectedColor, int deselectedColor) {
        // mutate() lets the color changes stay on this button instead of reaching other views
        // built from the same drawable resource. The same drawable is set back as the background
        // afterwards.
        Drawable root = button.getBackground().mutate();
        if (root instanceof StateListDrawable) {
            StateListDrawable dr = (StateListDrawable) root;
            Drawable selectedBackground = getSelectionRoot(dr, R.ViewIds.state_selected);
            Drawable deselectedBackground = getSelectionRoot(dr, R.ViewIds.state_deselected);
            // Each child's layer carries the same id that was used to find that child, so the same
            // id picks the gradient layer to recolor.
            setBackgroundColor(selectedBackground, R.ViewIds.state_selected, selectedColor);
            setBackgroundColor(deselectedBackground, R.ViewIds.state_deselected, deselectedColor);
        }
        button.setBackground(root);
    }

    public void setButtonBorderColor(int selectedColor, int deselectedColor) {
        // Edits the same mutated background as the other two setters, so border, fill and ripple
        // changes add up on one drawable.
        Drawable root = button.getBackground().mutate();
        if (root instanceof StateListDrawable) {
            StateListDrawable selector = (StateListDrawable) root;
            Drawable selectedBackground = getSelectionRoot(selector, R.ViewIds.state_selected);
            Drawable deselectedBackground = getSelectionRoot(selector, R.ViewIds.state_deselected);
            setBorderColor(selectedBackground, R.ViewIds.state_selected, selectedColor);
            setBorderColor(deselectedBackground, R.ViewIds.state_deselected, deselectedColor);
        }
        button.setBackground(root);
    }

    public void setButtonRippleColor(int selectedColor, int deselectedColor) {
        Drawable root = button.getBackground().mutate();
        if (root instanceof StateListDrawable) {
            StateListDrawable dr = (StateListDrawable) root;
            Drawable selectedRipple = getSelectionRoot(dr, R.ViewIds.state_selected);
            Drawable deselectedRipple = getSelectionRoot(dr, R.ViewIds.state_deselected);
            setRippleColor(selectedRipple, selectedColor);
            setRippleColor(deselectedRipple, deselectedColor);
        }
        button.setBackground(root);
    }
}
