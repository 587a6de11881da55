/*
 * A CoordinatorLayout-based toolbar that inflates its own layout, installs the inner Toolbar as
 * the host activity's support action bar, and renders styled toolbar data. The constructor finds
 * the child views and wires up navigation. setupToolbar reads a BelsatroToolbarData and its style
 * to derive the background, text, icon and status bar colors, the elevation, the image and where
 * the title goes. The navigation icon color lives in navigationIconColor and is reapplied when a
 * drawer toggle is attached later. Work that needs an activity only runs when the context is a
 * BelsatroScreenActivity.
 */
package com.belsatro.sdk.util.view.toolbar;

import app.callback.ColorUtils;
import androidx.core.widget.TextViewCompat;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;
import com.google.android.material.appbar.AppBarLayout;

import belsatro.sdk.core.BelsatroSdk;


import image.ImageLoader;

import menu.MenuAction;

public class BelsatroToolbar extends CoordinatorLayout {

    /**
     * setupToolbar overwrites this only when the style has a non-empty bgColor, so a later call
     * without one keeps the previously applied color.
     */
    public int backgroundColor = BelsatroSdk.getColorRes(R.color.default_belsatro_background_color);

    public final AppBarLayout appBarLayout;
    public final Toolbar toolbar;
    public final BelsatroNavigationView navigationView;
    public final ImageView backgroundView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public ActionBarDrawerToggle drawerToggle;
    /**
     * Stored so setDrawerToggle can tint a toggle attached after the color was chosen. It stays 0,
     * a transparent color int, until setNavigationIconColor or setupToolbar assigns it.
     */
    public int navigationIconColor;

    public BelsatroToolbar(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById lookups below resolve against
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.belsatro_toolbar, this, true);

        appBarLayout = findViewById(R.id.belsatro_toolbar_appbar);
        toolbar = findViewById(R.id.belsatro_actionbar);
        navigationView = findViewById(R.id.belsatro_toolbar_navigation);
        titleView = findViewById(R.id.belsatro_toolbar_title_text);
        subtitleView = findViewById(R.id.belsatro_toolbar_subtitle_text);
        iconView = findViewById(R.id.belsatro_toolbar_icon);
        backgroundView = findViewById(R.id.belsatro_toolbar_background);

        // This is the default up handler; setNavigationOnClickListener replaces it on the same
        // Toolbar.
        toolbar.setNavigationOnClickListener(v -> closeActivity(BelsatroToolbar.this));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setSubtitleTextColor(Color.GRAY);
        navigationView.setOrientation(LinearLayout.HORIZONTAL);
        // reverse the layout direction, then reapply the orientation so that items are laid out from the right
        navigationView.setLayoutDirection((navigationView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        navigationView.setOrientation(navigationView.getOrientation());
        // The right-hand navigation view stays hidden until setRightButton supplies an action.
        navigationView.setVisibility(GONE);
        navigationView.setInToolbar(true);

        // setup actionbar for activity
        AppCompatActivity activity = getActivity();

        // getActivity yields null unless the context is a BelsatroScreenActivity, so in any other
        // context the Toolbar is not installed as the action bar.
        if (activity != null) {
            activity.setSupportActionBar(toolbar);

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Handle up navigation of the hosting activity
     */
    public static void closeActivity(BelsatroToolbar toolbar) {
        // Does nothing when the toolbar is not hosted by a BelsatroScreenActivity.
        BelsatroScreenActivity activity = toolbar.getActivity();
        if (activity != null) {
            activity.handleUpNavigation();
        }
    }

    /**
     * Get toolbar background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Get drawer toggle
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Set drawer toggle and apply the current navigation icon color to it
     */
    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
        // Applies the stored color right away, so a toggle set after setupToolbar still gets the
        // contrast color.
        applyNavigationIconColor(navigationIconColor);
    }

    /**
     * Set custom navigation block
     */
    public void setMenu(@Nullable BelsatroNavigationBlockData navigationBlock) {
        BelsatroScreenActivity activity = getActivity();

        if (activity != null) {
            // Delegates to the activity and has no effect outside a BelsatroScreenActivity.
            activity.setNavigationBlock(navigationBlock);
        }
    }

    /**
     * Set toolbar navigation icon color
     */
    public void setNavigationIconColor(@ColorInt int color) {
        this.navigationIconColor = color;
        applyNavigationIconColor(color);
    }

    /**
     * Set a callback to be called when navigation button is clicked.
     */
    public void setNavigationOnClickListener(@Nullable View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Set the title of the toolbar with string
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Set the subtitle for the toolbar with string
     */
    public void setSubtitle(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    /**
     * Set custom right button defined by the menu action
     */
    public void setRightButton(MenuAction menuAction) {
        navigationView.setButtonConfig(menuAction);
        // The action is passed to the navigation view even when null. Visibility then follows
        // whether an action was given.
        navigationView.setVisibility(menuAction != null ? VISIBLE : GONE);
    }

    /**
     * Set back button and hamburger menu icon color.
     */
    public final void applyNavigationIconColor(@ColorInt int color) {
        //set action bar back icon color
        if (drawerToggle != null) {
            drawerToggle.getDrawerArrowDrawable().setColor(color);
        }

        // set the navigation icon color (back button)
        Drawable navigationDrawable = toolbar.getNavigationIcon();

        if (navigationDrawable != null) {
            // mutate() gives this drawable its own state, so the color filter doesn't tint other
            // drawables that share the same constant state.
            navigationDrawable = navigationDrawable.mutate();
            navigationDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // Re-sets the icon so the Toolbar holds the mutated, filtered instance. When there was no
        // icon this passes null again.
        toolbar.setNavigationIcon(navigationDrawable);
    }

    /**
     * Set status bar color
     */
    public void setStatusBarColor(@ColorInt int color) {
        BelsatroScreenActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        BelsatroUtil.view().setStatusBarColor(activity, color);
    }

    private BelsatroScreenActivity getActivity() {
        Context context = getContext();
        // Any other Context type, including a wrapper around an activity, yields null.
        return context instanceof BelsatroScreenActivity ? (BelsatroScreenActivity) context : null;
    }

    /**
     * Setup toolbar image block to view
     */
    public void setupToolbar(@Nullable BelsatroToolbarData toolbarData) {
        AppCompatActivity activity = getActivity();

        // With no suitable activity, the method returns before touching visibility, so the view is
        // left as it was.
        if (activity == null) {
            return;
        }
        if (toolbarData == null) {
            // Null data hides the whole toolbar and leaves every child view untouched.
            setVisibility(GONE);
            return;
        }

        // Default value for elevation if style not found
        int elevationPx = BelsatroUtil.view().dpToPx(4f);

        BelsatroRectangle padding = null;
        Integer textColor = null;
        Integer iconColor = null;
        // Without a style, gravity stays 0, so the non-centered branch is taken and textSize is
        // never consulted.
        int textSize = 0;
        int gravity = 0;
        BelsatroStyle style = toolbarData.getStyle();

        if (style != null) {
            navigationView.setParentStyle(style);

            // An elevation of 0 keeps the 4dp default. A negative value is clamped, so -2 becomes
            // dpToPx(0), while 6 becomes dpToPx(6).
            if (style.getElevation() != 0) {
                elevationPx = BelsatroUtil.view().dpToPx(Math.max(style.getElevation(), 0));
            }
            if (style.getBgImage() != null) {
                BelsatroImageData imageData = style.getBgImage();
                BelsatroUtil.image().getImageChooser(imageData).into(backgroundView);
            } else {
                // Both the shown bitmap and the loader's hold on the view are cleared, so an
                // earlier background image does not remain.
                backgroundView.setImageBitmap(null);
                ImageLoader.clear(backgroundView);
            }
            if (!TextUtils.isEmpty(style.getBgColor())) {
                // Stored in the field, which also feeds the contrast text color, the status bar
                // shade and getBackgroundColor.
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
            }
            gravity = BelsatroUtil.view().getGravity(style);
            padding = style.getPadding();
            // Text color goes through BelsatroUtil's hex parser, whereas the icon tint below uses
            // ColorUtils.parseColor. An empty string in either case means no override.
            textColor = !TextUtils.isEmpty(style.getTextColor()) ?
                    BelsatroUtil.color().hexToColor(style.getTextColor()) : null;
            iconColor = !TextUtils.isEmpty(style.getIconTint()) ?
                    ColorUtils.parseColor(style.getIconTint()) : null;
            textSize = style.getTextSize();
        }

        // default text color contrasts the background color
        if (textColor == null) {
            textColor = BelsatroUtil.color().getContrastColor(backgroundColor);
        }

        // The navigation icon always uses the background's contrast color here. This overwrites
        // any earlier setNavigationIconColor, and the style's iconTint is not used for it.
        navigationIconColor = BelsatroUtil.color().getContrastColor(backgroundColor);
        applyNavigationIconColor(navigationIconColor);

        // set background color
        backgroundView.setBackgroundColor(backgroundColor);

        // set status bar color
        // status bar is darker background color (2-parameter adjusts color darkness)
        setStatusBarColor(BelsatroUtil.color().getDarkerColor(backgroundColor, 0.8f));

        // set elevation
        ViewCompat.setElevation(appBarLayout, elevationPx);

        // reset values to null
        toolbar.setTitle(null);
        // Clears both before the branches below set them, so a previous call's text can't linger
        // in whichever mode is now unused.
        toolbar.setSubtitle(null);

        // apply menu items
        ActionBar support = activity.getSupportActionBar();
        if (support != null) {
            // Asks the activity to rebuild its options menu for the new configuration.
            support.invalidateOptionsMenu();
        }

        // set image
        BelsatroImageData imageData = toolbarData.getImage();

        if (imageData != null) {
            BelsatroUtil.image().getImageChooser(imageData).into(iconView);
            titleView.setText(null);
            toolbar.setSubtitle(null);
            titleView.setVisibility(GONE);
            subtitleView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);

            // Only images with alpha are tinted. iconColor is null when there is no style or no
            // iconTint, and in that case null is passed just as in the else branch.
            if (imageData.hasAlpha()) {
                BelsatroUtil.image(iconView).changeIconTint(iconColor);
            } else {
                BelsatroUtil.image(iconView).changeIconTint(null);
            }
        } else {
            iconView.setVisibility(GONE);
            iconView.setImageDrawable(null);
            ImageLoader.clear(iconView);
        }

        // set text
        if (gravity == Gravity.CENTER) {
            // set toolbar title in text view
            iconView.setScaleType(ImageView.ScaleType.FIT_START);
            // Centered gravity shows the title in the custom text views instead of the Toolbar's
            // own title, with the icon aligned to the start.
            String subtitle = toolbarData.getSubtitle();

            titleView.setVisibility(VISIBLE);
            subtitleView.setVisibility(!TextUtils.isEmpty(subtitle) ? VISIBLE : GONE);
            subtitleView.setText(subtitle);

            // A size above 1 turns auto-size off (type 0) and sets an explicit pixel size; for
            // example, 18 becomes spToPx(18) px. A size of 0 or 1 enables uniform auto-size (type
            // 1) instead.
            if (textSize > 1) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, 0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(textSize));
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, 1);
            }

            // The subtitle always auto-sizes, regardless of textSize.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(subtitleView, 1);
            titleView.setText(toolbarData.getTitle());
        } else {
            // Other gravities use the Toolbar's native title and subtitle and hide the custom text
            // views. The icon is centered in its bounds.
            iconView.setVisibility(VISIBLE);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            titleView.setVisibility(GONE);
            subtitleView.setVisibility(GONE);
            toolbar.setTitle(toolbarData.getTitle());
            toolbar.setSubtitle(toolbarData.getSubtitle());
        }

        // apply text color
        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        // The color is set on both the custom views and the Toolbar's own title, so whichever
        // branch ran above shows it.
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);
        navigationView.setTextColor(textColor);

        // set icon padding
        BelsatroUtil.view(iconView).applyPadding(padding);

        // Visibility, size and padding changed above, so the app bar is re-measured and redrawn.
        appBarLayout.requestLayout();
        appBarLayout.forceLayout();
        appBarLayout.postInvalidate();
    }

}
