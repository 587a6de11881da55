/*
 * Binds a follow field to a TopicFollowButton. With follow data, it sets non-empty follow and
 * following texts and the topic key, and prefers the follow data's style over the field's. It
 * starts from default colors and text size taken from resources and overrides each one with a
 * non-empty or positive style value. Then it recolors the button's state-list background, sets the
 * text size and calls refreshState. Without follow data the button is only set to not followed.
 * Either way the button is made focusable and clickable and handles its own clicks.
 */
package app.article;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.graphics.DrawableUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.BelsatroFollowData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.follow.TopicFollowButton;

public final class TopicFollowViewHolder extends ArticleFieldBaseHolder {

    public final TopicFollowButton followButton;

    public TopicFollowViewHolder(@NonNull final View itemView) {
        super(itemView);
        this.followButton = itemView.findViewById(R.id.button__follow_toggle);
    }

    @Override
    public final View getContentView() {
        return this.followButton;
    }

    @Override
    public final void bindData(ArticleFieldData data) {
        BelsatroFollowData followData = data.getFollow();
        BelsatroStyle style = data.getStyle();
        TopicFollowButton button = this.followButton;
        if (followData != null) {
            // Empty texts are skipped, so the button keeps whatever text it already had.
            if (!TextUtils.isEmpty(followData.getFollowText())) {
                button.setFollowText(followData.getFollowText());
            }
            if (!TextUtils.isEmpty(followData.getUnfollowText())) {
                button.setFollowingText(followData.getUnfollowText());
            }
            BelsatroStyle followStyle = followData.getStyle();
            // The topic key is set on every bind, because a recycled holder may still hold the key
            // of an earlier topic; its stored follow state is shown with it.
            button.setTopicKey(followData.getTopicKey());
            // The follow data's style takes priority; the field style is used only when the follow
            // data has none.
            if (followStyle != null) {
                style = followStyle;
            }
            // Defaults come from resources and are overridden one by one. For example, a style
            // with only a text color changes the unfollowed color, while the followed, primary and
            // background colors keep their defaults.
            int textSize = button.getResources().getDimensionPixelSize(2131165321);
            int textColor = button.getResources().getColor(2131099764);
            int secondaryColor = button.getResources().getColor(2131099711);
            int backgroundColor = button.getResources().getColor(2131099711);
            int primaryColor = button.getResources().getColor(2131099764);
            if (style != null) {
                if (!TextUtils.isEmpty(style.getBgColor())) {
                    backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
                }
                if (!TextUtils.isEmpty(style.getPrimaryColor())) {
                    primaryColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
                }
                if (!TextUtils.isEmpty(style.getTextColor())) {
                    textColor = BelsatroUtil.color().hexToColor(style.getTextColor());
                }
                if (!TextUtils.isEmpty(style.getSecondaryColor())) {
                    secondaryColor = BelsatroUtil.color().hexToColor(style.getSecondaryColor());
                }
                // Only a positive size is used; 0 or less keeps the resource default. The sp value
                // is converted to pixels.
                if (style.getTextSize() > 0) {
                    textSize = BelsatroUtil.text().spToPx(style.getTextSize());
                }
            }
            // The button keeps these two colors for its followed and unfollowed states.
            button.followedColor = secondaryColor;
            button.unfollowedColor = textColor;

            // Color the layers of both button states
            Drawable background = button.button.getBackground().mutate();
            if (background instanceof StateListDrawable) {
                StateListDrawable states = (StateListDrawable) background;
                Drawable primaryState = DrawableUtils.getStateDrawable(states, 2131363037);
                Drawable backgroundState = DrawableUtils.getStateDrawable(states, 2131363036);
                if (primaryState instanceof LayerDrawable) {
                    Drawable layer = ((LayerDrawable) primaryState).findDrawableByLayerId(2131363037);
                    if (layer instanceof GradientDrawable) {
                        ((GradientDrawable) layer).setColor(primaryColor);
                    }
                }
                if (backgroundState instanceof LayerDrawable) {
                    Drawable layer = ((LayerDrawable) backgroundState).findDrawableByLayerId(2131363036);
                    if (layer instanceof GradientDrawable) {
                        ((GradientDrawable) layer).setColor(backgroundColor);
                    }
                }
            }
            // After each pass the background is set back, then read and mutated again, so each
            // later pass starts from the result of the one before.
            button.button.setBackground(background);
            Drawable layerBackground = button.button.getBackground().mutate();
            if (layerBackground instanceof StateListDrawable) {
                StateListDrawable states = (StateListDrawable) layerBackground;
                Drawable primaryState = DrawableUtils.getStateDrawable(states, 2131363037);
                Drawable backgroundState = DrawableUtils.getStateDrawable(states, 2131363036);
                DrawableUtils.tintLayer(primaryState, 2131363037, backgroundColor);
                DrawableUtils.tintLayer(backgroundState, 2131363036, primaryColor);
            }
            button.button.setBackground(layerBackground);
            Drawable tintedBackground = button.button.getBackground().mutate();
            if (tintedBackground instanceof StateListDrawable) {
                StateListDrawable states = (StateListDrawable) tintedBackground;
                Drawable primaryState = DrawableUtils.getStateDrawable(states, 2131363037);
                Drawable backgroundState = DrawableUtils.getStateDrawable(states, 2131363036);
                DrawableUtils.tintDrawable(primaryState, primaryColor);
                DrawableUtils.tintDrawable(backgroundState, backgroundColor);
            }
            button.button.setBackground(tintedBackground);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size computed above is used as it
            // is.
            button.button.setTextSize(0, textSize);
            button.refreshState();
        } else {
            // With no follow data, texts, topic key and colors are left unchanged and only the
            // followed state is set to false.
            button.setFollowed(Boolean.FALSE);
        }
        // These run in both branches, so every bound button is focusable and clickable and acts as
        // its own listener.
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(button);
    }
}
