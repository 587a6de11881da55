/*
 * Renders one menu button, an icon with a title, from a MenuAction config, and opens that button's
 * navigation target when the button becomes selected. Setting the config or parent style, or
 * changing selection, leads into refresh. Refresh works out selection from the host screen key,
 * loads the icon and its alternate, and layers colors from the config, the parent style and the
 * item style before setting font, size, background, padding and text. A click runs the stored
 * listener, then the config's listener, then toggles selection through applySelection. The
 * selectionChanged flag is shared by applySelection, refresh and applyIconTint.
 */
package com.belsatro.sdk.util.view.navigation;

import menu.MenuAction;
import menu.NavigationDataListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.drawerlayout.widget.DrawerLayout;

import image.ImageLoader;
import image.ImageRequest;


import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import org.json.JSONObject;

import util.StringUtils;

import app.auth.ui.ContentClickListener;
import app.callback.ColorUtils;

/**
 * View used to draw specific navigation buttons
 * Used to render buttons in menu, they are used in the navigation layouts.
 */
@SuppressWarnings("unused")
public class BelsatroNavigationView extends FrameLayout {

    /**
     * Inner linear layout that holds the icon and title. getOrientation reads it, so initViews
     * must have run before getOrientation, setOrientation or a refresh with a config.
     */
    public LinearLayout container;

    public BelsatroImageView iconView;
    public TextView titleView;

    /**
     * Style of the surrounding menu. Refresh applies its colors, font and text size first, and the
     * item's own style then overrides them.
     */
    public BelsatroStyle parentStyle;
    /**
     * When null, refresh returns at once and openTarget does nothing.
     */
    public MenuAction buttonConfig;

    /**
     * Receives the target frame id in openTarget. Without it, a frame target falls back to
     * item.navigateToScreen.
     */
    public NavigationDataListener navigationListener;
    public View.OnClickListener clickListener;

    /**
     * Only read by openTarget when the item has neither a frame id nor a screen key and the link
     * type is not "screen". True routes to frame "main"; false routes to the stored fallback
     * screen.
     */
    public boolean defaultToMainFrame = false;
    /**
     * Set by applySelection whenever the selected state flips. refresh(false) only proceeds while
     * it is true, and applyIconTint clears it and passes the old value on to changeIconTint.
     */
    public boolean selectionChanged = false;
    /**
     * Together with the config's hideTitleInToolbar, this hides the title. It is only read during
     * refresh.
     */
    public boolean inToolbar = false;

    /**
     * This constructor does not call initViews, so container, iconView and titleView stay null
     * until initViews is called.
     */
    public BelsatroNavigationView(Context context) {
        super(context);
    }

    public BelsatroNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout, finds the views and wires the click handler, then ends with
     * refresh(true), which returns at once while no config is set.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_navigation_view, this, true);

        container = findViewById(R.id.belsatro_navigation_view_holder);
        setMinimumHeight(BelsatroUtil.view().dpToPx(16));

        container.setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // The base click handler always toggles selection; setOnClickListener is overridden to
        // only store the listener, so an outside listener never replaces this toggle. The stored
        // listener runs first, then the button's own action (a toolbar or overlay menu action).
        super.setOnClickListener(view -> {
            if (clickListener != null) clickListener.onClick(view);
            if (buttonConfig != null && buttonConfig.listener != null) buttonConfig.listener.onClick(view);
            applySelection(!isSelected(), true);
        });
        setClipToPadding(false);
        setClipChildren(false);

        iconView = findViewById(R.id.belsatro_navigation_view_icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        titleView = findViewById(R.id.belsatro_navigation_view_text);

        // Re-applies the inflated orientation so that gravity, margins, weights and the default
        // text size match it. The icon and title must be found first, or setOrientation stops
        // after setting the container orientation.
        setOrientation(getOrientation());

        // Fill in the properties
        refresh(true);
    }

    /**
     * Opens the target only when the state really changes to selected and shouldOpenTarget is
     * true. For example, from unselected, applySelection(true, true) sets selectionChanged and
     * opens the target; when already selected, nothing opens. Deselecting marks a change but never
     * opens anything.
     */
    public final void applySelection(boolean isSelected, boolean shouldOpenTarget) {
        boolean openTarget = isSelected() != isSelected;
        if (openTarget) {
            selectionChanged = true;
            openTarget = isSelected && shouldOpenTarget; // Only open target when selected
        }
        // Calls super because the overridden setSelected routes back into applySelection.
        super.setSelected(isSelected);

        // Runs only if selectionChanged is true, meaning a real flip happened or an earlier flip
        // has not yet been consumed by applyIconTint.
        refresh(false);

        if (openTarget) {
            openTarget();
        }
    }

    /**
     * Decision order: an undefined link only closes the drawer, a browser link opens externally,
     * an empty frame and screen key pick a fallback, a frame id beats a screen key, and "screen"
     * links finally record preferences and finish the host activity.
     */
    public final void openTarget() {
        if (buttonConfig == null) return;

        BelsatroNavigationData item = buttonConfig.item;
        if (item == null) return;

        String targetFrameId = item.getTargetFrameId();
        String screenKey = item.getScreenKey();

        LinkEngine engine = BelsatroUtil.link(item.getInternalUrl());
        // With nothing to navigate to, the only effect is closing a left drawer that is open on a
        // BelsatroScreenActivity host.
        if (engine.isNavigationUndefined()) {
            // No reason to open anything, only close the drawer
            Context context = getContext();
            if (context instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                DrawerLayout layout = activity.drawerLayout;
                if (layout != null && layout.isDrawerOpen(Gravity.LEFT)) {
                    layout.closeDrawer(Gravity.LEFT);
                }
            }
            return;
        }
        String type = engine.getType();

        // Open external website
        if ("browser".equals(type)) {
            // After opening, setSelected(false) deselects through applySelection. A deselect never
            // opens a target, so the button does not stay highlighted.
            item.navigateToScreen();
            setSelected(false);
            return;
        }

        // Defaults to main frame or app defined default screen
        if (StringUtils.isEmpty(targetFrameId) && StringUtils.isEmpty(screenKey)) {
            if ("screen".equals(type)) {
                screenKey = engine.getKey();
                Context context = getContext();
                if (!StringUtils.isEmpty(screenKey) && context instanceof BelsatroScreenActivity) {
                    if (screenKey.equalsIgnoreCase(((BelsatroScreenActivity) getContext()).getScreenKey())) {
                        Context context2 = getContext();
                        if (context2 instanceof BelsatroScreenActivity) {
                            BelsatroScreenActivity activity = (BelsatroScreenActivity) context2;
                            DrawerLayout layout = activity.drawerLayout;
                            if (layout != null && layout.isDrawerOpen(Gravity.LEFT)) {
                                layout.closeDrawer(Gravity.LEFT);
                            }
                        }
                        return;
                    }
                }
            } else {
                // Check which fallback should be defaulted to
                if (defaultToMainFrame) {
                    targetFrameId = "main";
                } else {
                    // The stored fallback screen may be absent (null). In that case neither
                    // navigation branch below runs.
                    screenKey = BelsatroSdk.instance.preferences.getString("belsatro_app_fallback_screen", null);
                }
            }
        }

        // A frame id takes precedence over a screen key.
        if (!StringUtils.isEmpty(targetFrameId)) {
            // Has custom frame
            if (navigationListener != null) {
                navigationListener.onNavigationDataSelected(targetFrameId, item);
            } else {
                // Fallback to app configured
                Logger2.e("BelsatroNavigationView", "Unable to open target frame, opening default screen instead");
                item.navigateToScreen();
            }

        } else if (!StringUtils.isEmpty(screenKey)) {
            // Navigate to a specific screen: the item's link shown in screenKey, which may be the
            // app fallback screen
            ContentClickListener listener = new ContentClickListener();
            listener.setScreenKey(screenKey);
            listener.setInternalUrl(item.getInternalUrl());
            listener.open();
            setSelected(false);
        }

        // Runs after whichever branch above navigated, for "screen" links only. It re-reads the
        // item's link and stores the key under a preference chosen by the link type.
        if ("screen".equals(type)) {

            if (buttonConfig != null &&
                    buttonConfig.item != null) {

                LinkEngine nextLinkDetails = BelsatroUtil.link(buttonConfig.item.getInternalUrl());

                String nextNoTrackType = nextLinkDetails.getType();
                String nextNoTrackTypeValue = nextLinkDetails.getKey();

                if (nextNoTrackType != null) {
                    switch (nextNoTrackType) {
                        case "screen":
                            BelsatroSdk.instance.preferences.putString("belsatro_alt_screen", nextNoTrackTypeValue);
                            break;
                        case "app":
                            BelsatroSdk.instance.preferences.putString("belsatro_alt_app", nextNoTrackTypeValue);
                            break;
                    }
                }
            }

            Context context = getContext();
            // Finishes the host only when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

        }
    }

    /**
     * Uses dip units, so every size passed here is in dp.
     */
    private void setTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Maps the three colors to the pair handed to changeIconTint. A non-null normalColor is used
     * for both states. Otherwise, with primary red and secondary blue from refresh, a selected
     * button passes (blue, red) and an unselected one passes (red, blue).
     */
    public final void applyIconTint(Integer normalColor, Integer selectColor, Integer unselectColor) {
        // Clear current changed status
        boolean hasChanged = selectionChanged;
        // Reads and clears the pending-change flag, so only the first tint after a selection flip
        // sees true.
        if (selectionChanged) selectionChanged = false;

        if (normalColor == null) {
            if (selectColor != null || unselectColor != null) {
                if (isSelected()) {
                    normalColor = unselectColor;
                } else {
                    normalColor = selectColor;
                    selectColor = unselectColor;
                }
            }
        } else {
            selectColor = normalColor;
        }

        // Apply icon color
        if (normalColor == null) {
            // With no color at all, the filter is cleared. The change flag has already been reset
            // by this point.
            iconView.setColorFilter(null);
            return;
        }

        BelsatroImageData imageData = null;
        if (buttonConfig != null && buttonConfig.item != null) {
            imageData = buttonConfig.item.getIcon();
        }

        // If image has alpha indicator only transparent part will be highlighted or user has defined icon
        if (imageData != null && imageData.hasAlpha() ||
                buttonConfig != null && buttonConfig.iconResId != null) {
            BelsatroUtil.image(iconView).changeIconTint(hasChanged, normalColor, selectColor);

        } else {
            iconView.setColorFilter(null);
        }
    }

    public final void refresh(boolean force) {
        // Returns early unless forced or a selection change is pending. A config must be set
        // either way.
        if (buttonConfig == null || !force && !selectionChanged) return;

        // In non-vertical layouts, selection follows whether the link's screen key equals the
        // host's screen key. The change is applied without opening the target, and because it sets
        // selectionChanged, it runs a full nested refresh(false) before this refresh continues.
        if (getOrientation() != LinearLayout.VERTICAL &&
                buttonConfig.item != null) {
            // Need to figure out what is current type
            LinkEngine linkEngine = BelsatroUtil.link(buttonConfig.item.getInternalUrl());
            String type = linkEngine.getType();
            if (!StringUtils.isEmpty(type)) {
                String key = linkEngine.getKey();

                if ("screen".equals(type)) {
                    // Update selection
                    boolean isSelected = false;
                    Context context = getContext();
                    if (!StringUtils.isEmpty(key) && context instanceof BelsatroScreenActivity) {
                        isSelected = key.equalsIgnoreCase(((BelsatroScreenActivity) getContext()).getScreenKey());
                    }

                    if (isSelected != isSelected()) {
                        applySelection(isSelected, false);
                    }
                }
            }
        }

        // The config title wins. An empty config title falls back to the item title.
        String title = buttonConfig.title;
        if (TextUtils.isEmpty(title)) {
            title = buttonConfig.item != null ? buttonConfig.item.getTitle() : null;
        }
        Integer imageResId = buttonConfig.iconResId;

        BelsatroImageData iconImage = null;

        BelsatroNavigationData item = buttonConfig.item;
        if (item != null) {
            iconImage = item.getIcon();
        }

        if (inToolbar && buttonConfig.hideTitleInToolbar) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        // Update image
        boolean shouldCrossFade = true;
        int crossFadeDuration = 400;

        JSONObject customData = item != null ? item.getCustomData() : null;
        if (customData != null) {
            shouldCrossFade = customData.optBoolean("cross_fade", true);
            crossFadeDuration = customData.optInt("cross_fade_duration", 400);
        }

        BelsatroImageData imageDataAlt = item != null ? item.getAltIcon() : null;

        // Both icon variants are preloaded whenever present, not only the one displayed now.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (iconImage != null) {
            imageLoader.preload(BelsatroUtil.image().getImageChooser(iconImage));
        }
        if (imageDataAlt != null) {
            imageLoader.preload(BelsatroUtil.image().getImageChooser(imageDataAlt));
        }

        // A selected button shows the alternate icon if there is one; otherwise the regular icon
        // is shown. The loading placeholder is disabled in both cases.
        if (isSelected() && imageDataAlt != null) {
            ImageRequest request = BelsatroUtil.image().getImageChooser(imageDataAlt);
            request.loadingResId = null;
            request.fadeDuration = crossFadeDuration;
            ImageLoader.getInstance().display(request, iconView, shouldCrossFade);

        } else if (iconImage != null) {
            ImageRequest request = BelsatroUtil.image().getImageChooser(iconImage);
            request.loadingResId = null;
            request.fadeDuration = crossFadeDuration;
            ImageLoader.getInstance().display(request, iconView, shouldCrossFade);
        }

        // A resource icon is used only when there is no remote icon. With neither, the icon view
        // is hidden.
        if (iconImage == null && imageResId != null) {
            iconView.setImageResource(imageResId);
        }

        iconView.setVisibility(iconImage != null || imageResId != null ? View.VISIBLE : View.GONE);

        // Colors are layered: the config first, then the parent style overrides it, then the item
        // style. styleTextColor keeps the last style text color, which is the only text color used
        // when selected.
        Integer textColor = null;
        Integer styleTextColor = null;
        Integer imageTint = null;
        Integer primaryColor = null;
        Integer secondaryColor = null;
        Integer bgColor = null;

        String fontKey = null;
        Integer textSize = null;

        if (buttonConfig != null) {
            // Get Menu colors
            if (buttonConfig.iconTint != null) {
                imageTint = buttonConfig.iconTint;
            }
            if (buttonConfig.textColor != null) {
                textColor = buttonConfig.textColor;
            }
        }

        // Check if has theme
        if (parentStyle != null) {
            String textColorRaw = parentStyle.getTextColor();
            String tintColorRaw = parentStyle.getIconTint();
            String primaryColorRaw = parentStyle.getPrimaryColor();
            String secondaryColorRaw = parentStyle.getSecondaryColor();

            fontKey = parentStyle.getFontKey();
            textSize = parentStyle.getTextSize();

            // The parent style's text color replaces the config's. The item style below, however,
            // only fills textColor if it is still null.
            if (!StringUtils.isEmpty(textColorRaw)) textColor = styleTextColor = ColorUtils.parseColor(textColorRaw);
            if (!StringUtils.isEmpty(tintColorRaw)) imageTint = ColorUtils.parseColor(tintColorRaw);
            if (!StringUtils.isEmpty(primaryColorRaw)) primaryColor = ColorUtils.parseColor(primaryColorRaw);
            if (!StringUtils.isEmpty(secondaryColorRaw)) secondaryColor = ColorUtils.parseColor(secondaryColorRaw);
        }

        // Check if item has theme, it is applied on top of the parent theme
        BelsatroRectangle padding = null;
        Integer textSizeSelected = null;
        if (buttonConfig != null &&
                buttonConfig.item != null &&
                buttonConfig.item.getStyle() != null) {

            BelsatroStyle item_style = buttonConfig.item.getStyle();

            String textColorRaw = item_style.getTextColor();
            String tintColorRaw = item_style.getIconTint();
            String bgColorRaw = item_style.getBgColor();
            String primaryColorRaw = item_style.getPrimaryColor();
            String secondaryColorRaw = item_style.getSecondaryColor();

            String fontKeyItem = item_style.getFontKey();

            // Example: with config text white and item style text red, the title is white when
            // unselected and red when selected.
            if (!StringUtils.isEmpty(textColorRaw)) {
                styleTextColor = ColorUtils.parseColor(textColorRaw);
                if (textColor == null) textColor = styleTextColor;
            }
            if (!StringUtils.isEmpty(tintColorRaw)) imageTint = ColorUtils.parseColor(tintColorRaw);

            if (!StringUtils.isEmpty(bgColorRaw)) bgColor = ColorUtils.parseColor(bgColorRaw);

            if (!StringUtils.isEmpty(primaryColorRaw)) primaryColor = ColorUtils.parseColor(primaryColorRaw);
            if (!StringUtils.isEmpty(secondaryColorRaw))
                secondaryColor = ColorUtils.parseColor(secondaryColorRaw);

            // The item text size counts only above 5, and it becomes the selected-state size.
            if (item_style.getTextSize() > 5)
                textSizeSelected = item_style.getTextSize();
            if (!StringUtils.isEmpty(fontKeyItem)) fontKey = fontKeyItem;

            padding = item_style.getPadding();
        }

        // Apply icon styles
        applyIconTint(imageTint, primaryColor, secondaryColor);

        // Apply text styles
        if (primaryColor == null) {
            primaryColor = Color.BLACK;
        }
        if (secondaryColor == null) {
            secondaryColor = Color.BLACK;
        }

        // Apply font
        if (StringUtils.isEmpty(fontKey)) {
            titleView.setTypeface(isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else {
            BelsatroUtil.text(titleView).setFont(fontKey);
        }

        // Apply background
        if (bgColor != null && isSelected()) {
            BelsatroUtil.view(this).setupRippleBackground(bgColor, BelsatroUtil.color().getContrastColor(bgColor));
        } else {
            BelsatroUtil.view(this).setupRippleBackground(Color.TRANSPARENT, BelsatroUtil.color().getContrastColor(Color.TRANSPARENT));
        }

        clearAnimation();

        // Selected state only uses the text color defined by the styles
        if (isSelected()) {
            textColor = styleTextColor;
        }

        // Apply text color
        int textColorFinal = textColor != null ? textColor : (isSelected() ? secondaryColor : primaryColor);
        titleView.setTextColor(textColorFinal);

        // A missing size or one below 6 becomes 10 dp for vertical layouts and 16 dp otherwise.
        // For example, a style size of 4 in a vertical layout gives 10.
        if (textSize == null || textSize < 6) {
            // Set by defaults
            textSize = getOrientation() == LinearLayout.VERTICAL ? 10 : 16;
        }

        // With a selected-state size, the text animates between the normal and selected sizes
        // instead of being set directly.
        if (textSizeSelected != null) {
            int textSizeFinal = !isSelected() ? textSize : textSizeSelected;
            BelsatroUtil.text(titleView).animateTextSizeChangeDp(textSizeFinal);

        } else {
            setTextSize(textSize);
        }

        // Apply custom padding
        if (padding != null) {
            // Padding changes only when the item style defines it; otherwise the current padding
            // stays.
            BelsatroUtil.view(this).applyPadding(padding);
        }

        // Update text
        setText(title);
    }

    public void setButtonConfig(MenuAction buttonConfig) {
        // The config is settled before it is stored, and the forced refresh then applies it
        // immediately.
        if (buttonConfig != null) buttonConfig.settle();
        this.buttonConfig = buttonConfig;
        refresh(true);
    }

    public void setDefaultToMainFrameIfNoScreenOrFrame(boolean toMainFrame) {
        // Affects only later openTarget calls and triggers no refresh.
        defaultToMainFrame = toMainFrame;
    }

    /**
     * Because this goes through applySelection with opening allowed, selecting a button from code
     * also navigates. Use applySelection(x, false) to change only the state.
     */
    @Override
    public void setSelected(boolean selected) {
        applySelection(selected, true);
    }

    /**
     * Forces a refresh so the new style takes effect at once.
     */
    public void setParentStyle(BelsatroStyle parentStyle) {
        this.parentStyle = parentStyle;
        refresh(true);
    }

    public void setInToolbar(boolean inToolbar) {
        // Triggers no refresh, so the change shows at the next refresh.
        this.inToolbar = inToolbar;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only stores the listener. The click handler installed in initViews stays in place and
        // calls it before toggling selection.
        clickListener = onClickListener;
    }

    public void setOnNavigationClickListener(NavigationDataListener onNavigationClickListener) {
        navigationListener = onNavigationClickListener;
    }

    /**
     * Find the Menu layout view
     * @param view View to get layout
     * @return Menu layout or null
     */
    public static BelsatroNavigationLayout findNavigationLayout(View view) {
        if (view == null) return null;

        ViewParent parent = view.getParent();
        if (parent == null) return null;

        if (parent instanceof BelsatroNavigationLayout) {
            return (BelsatroNavigationLayout) parent;

        } else if (parent instanceof View) {
            return findNavigationLayout((View) parent);
        }

        return null;
    }

    /**
     * Set orientation of the view
     * @param orientation {@link LinearLayout#VERTICAL}
     *                    {@link LinearLayout#HORIZONTAL}
     */
    public void setOrientation(int orientation) {
        // Adjust layout base
        container.setOrientation(orientation);

        if (titleView == null || iconView == null) return;

        // Set layout
        container.setGravity(orientation == LinearLayout.VERTICAL ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

        // Adjust layout parameters to look correct
        boolean rtl = getLayoutDirection() != View.LAYOUT_DIRECTION_LTR;
        Resources resources = getResources();

        setTextSize(orientation == LinearLayout.VERTICAL ? 10 : 16);
        ViewGroup.MarginLayoutParams wLP = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        ViewGroup.MarginLayoutParams tLP = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();

        if (orientation == LinearLayout.HORIZONTAL) {

            // Both margins are read from the same dimension.
            int sideMargin = resources.getDimensionPixelSize(R.dimen.belsatro_tab_side_margin);
            int imageMargin = resources.getDimensionPixelSize(R.dimen.belsatro_tab_side_margin);

            // Adjust text alignment based on layout direction
            if (rtl) {
                titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }

            // Adjust sizing
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wLP.height = BelsatroUtil.view().dpToPx(36);
            wLP.width = BelsatroUtil.view().dpToPx(36);

            int firstChild = 0;
            // Compares this view's first direct child with the icon. When they match, the title
            // gets the image margin on the left and the side margin on the right; otherwise it
            // gets half the side margin on each side, for example 8 px each from 16 px.
            if (getChildAt(firstChild).equals(iconView)) {
                tLP.leftMargin = imageMargin;
                tLP.rightMargin = sideMargin;

            } else {
                tLP.leftMargin = sideMargin / 2;
                tLP.rightMargin = tLP.leftMargin;
            }

            // Adjust weight and position
            LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            tlp.weight = 1;
            titleView.setLayoutParams(tlp);

            // Adjust weight and position
            LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            ilp.weight = 0;
            iconView.setLayoutParams(ilp);

        } else {
            // Adjust text alignment
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // Adjust weight and position
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.weight = 0;
            titleView.setLayoutParams(lp);

            // Adjust sizing
            wLP.height = 0;
            wLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tLP.leftMargin = 0;
            tLP.rightMargin = 0;

            // Adjust weight and position
            LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            ilp.weight = 1;
            iconView.setLayoutParams(ilp);
        }
    }

    /**
     * Set image to render
     *
     * @param image {@link BelsatroImageData}
     */
    public void setImage(BelsatroImageData image) {
        // Hides the icon for null and shows it otherwise, loading without a placeholder or
        // cross-fade. The config is not changed, so a later refresh can replace this image.
        iconView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            ImageRequest request = BelsatroUtil.image().getImageChooser(image);
            request.loadingResId = null;
            request.into(iconView);
        }
    }

    public void setImage(int drawableResId) {
        // Always makes the icon visible.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(drawableResId);
    }

    /**
     * Set image tint
     *
     * @param tintColor Tint of image either in normal and selected state
     */
    public void setImageTint(Integer tintColor) {
        // Passing one color for all three gives both states the same tint; null clears the filter.
        applyIconTint(tintColor, tintColor, tintColor);
    }

    /**
     * Set text string for tab bar
     *
     * @param text String or null
     */
    public void setText(String text) {
        // The text goes through the html helper, so markup in the title is rendered rather than
        // shown literally.
        BelsatroUtil.text(titleView).html(text);
    }

    /**
     * Set text color
     *
     * @param color Raw color integer
     */
    public void setTextColor(@ColorInt int color) {
        // Sets the color directly; the next refresh recomputes and overwrites it.
        titleView.setTextColor(color);
    }

    /**
     * Orientation of the inner container
     */
    public int getOrientation() {
        // Reads the container, so it needs initViews to have run.
        return container.getOrientation();
    }
}
