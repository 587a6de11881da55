/*
 * Wraps one View behind a weak reference and offers helpers that change its size, margins,
 * padding, gravity, visibility, background, corners, ripples, alpha and elevation, many of them
 * driven by BelsatroStyle, BelsatroRectangle and BelsatroGradient values. Each call fetches the
 * view again, returns early if it has been collected, and most calls return the engine so they can
 * be chained. State shared between calls lives on the view itself: view tags record the last
 * background colour and the last requested visibility, so repeated requests can be skipped.
 * BelsatroRectangle values go through dpToPx before use. Their left, top, right and bottom fields
 * become the top-left, top-right, bottom-right and bottom-left corners. All ripple helpers build
 * their drawables through createRippleDrawable.
 */
package com.belsatro.sdk.util.engine;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.db.realm.model.article.BelsatroGradient;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;

import app.ui.util.HideOnEndListener;

import com.google.android.material.shape.Shapeable;

import androidx.core.view.ViewCompat;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;


import com.google.android.material.shape.ShapeAppearanceModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class ViewUtilEngine<V extends View> {

    private static final String TAG = "ViewEngine";

    /**
     * Weak so the engine does not keep a detached view alive; once the view is collected, getView
     * yields null and most methods here return without doing anything.
     */
    private final WeakReference<V> weakView;

    public ViewUtilEngine(V view) {
        weakView = new WeakReference<>(view);
    }

    /**
     * Margin setters depend on this helper. It returns null when the view is gone or its params
     * cannot hold margins, and setLayoutParams ignores null, so those setters then do nothing.
     */
    private ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        V view = getView();
        if(view == null) return null;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null) {
            // A view that has never had params gets wrap-content MarginLayoutParams (-2 is
            // WRAP_CONTENT), and they are attached at once, so later margin edits change the
            // view's real params.
            params = new ViewGroup.MarginLayoutParams(-2, -2);
            view.setLayoutParams(params);
        }
        if(!(params instanceof ViewGroup.MarginLayoutParams)) return null;
        return (ViewGroup.MarginLayoutParams) params;
    }

    /**
     * Re-sets the params and calls requestLayout so that edits made in place on the params object
     * take effect in the next layout pass.
     */
    private void setLayoutParams(ViewGroup.LayoutParams params) {
        V view = getView();
        if(view == null || params == null) return;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /******************************
     ** PUBLIC API
     ******************************/

    public V getView() {
        // Returns null once the referenced view has been garbage collected.
        if(weakView == null) return null;
        return weakView.get();
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of its current laid-out size.
     */
    public Bitmap loadBitmap() {
        View view = getView();
        if(view == null) return null;
        // A view that has not been laid out yet has zero width or height, and Bitmap.createBitmap
        // rejects zero dimensions, so call this only after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Fades the view's alpha from its current value to newAlpha over 300 ms with an
     * accelerate-decelerate curve; nothing happens when the two values are equal.
     */
    public void changeViewAlpha(float newAlpha) {
        V view = getView();
        if(view == null) return;
        float oldAlpha = view.getAlpha();
        if(oldAlpha == newAlpha) return;

        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofObject("alpha", new FloatEvaluator(), oldAlpha, newAlpha));
        backgroundColorAnimator.setDuration(300);
        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backgroundColorAnimator.start();
    }

    /**
     * Sets or animates the background colour. It uses cardBackgroundColor for a CardView and the
     * plain background colour otherwise, and returns the engine for chaining.
     */
    public ViewUtilEngine<V> changeViewBackgroundColor(boolean animate, int value, @Nullable Integer startColor) {
        V view = getView();
        if(view == null) return this;

        // Tag holding the background color that was last applied to the view
        final int alternateTag = 2131362223;
        // The colour stored by the previous call takes priority over the caller's startColor, so
        // the animation starts from what was last applied rather than from a guessed value.
        final Integer previousColor = (Integer) view.getTag(alternateTag);
        if(previousColor != null) {
            // Repeating the colour that is already applied does nothing, so no animation restarts.
            if(previousColor == value) return this;
            startColor = previousColor;
        }
        // The tag is updated before any animation starts, so a second call made during the 300 ms
        // animation already compares against the new target.
        view.setTag(alternateTag, value);

        // Without a known start colour there is nothing to interpolate from. For example, the
        // first call on a view passes a null startColor, so the colour is set immediately even
        // when animate is true.
        if(!animate || startColor == null) {
            if(view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(value);
            } else {
                view.setBackgroundColor(value);
            }
            return this;
        }

        // Animating between two equal colours is skipped.
        if(startColor == value) return this;
        ObjectAnimator backgroundColorAnimator;
        // ArgbEvaluator blends each channel separately, so red to blue passes through purple
        // shades and does not fade through black.
        if(view instanceof CardView) {
            backgroundColorAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofObject("cardBackgroundColor", new ArgbEvaluator(), startColor, value));
        } else {
            backgroundColorAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofObject("backgroundColor", new ArgbEvaluator(), startColor, value));
        }
        backgroundColorAnimator.setDuration(300);
        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backgroundColorAnimator.start();
        return this;
    }

    /**
     * Animates elevation from its current value to newElevation over 300 ms. The start value for a
     * CardView is its card elevation, and for any other view it is its plain elevation.
     */
    public ViewUtilEngine<V> changeViewElevation(float newElevation) {
        V view = getView();
        if(view == null) return this;

        float oldElevation;
        if(view instanceof CardView) {
            oldElevation = ((CardView) view).getCardElevation();
        } else {
            oldElevation = view.getElevation();
        }
        // Equal values return early, so repeated calls start no new animation.
        if(oldElevation == newElevation) return this;

        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofObject("elevation", new FloatEvaluator(), oldElevation, newElevation));
        backgroundColorAnimator.setDuration(300);
        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        backgroundColorAnimator.start();
        return this;
    }

    public ViewUtilEngine<V> clickable(boolean value) {
        V view = getView();
        if(view == null) return this;
        view.setClickable(value);
        return this;
    }

    public ViewUtilEngine<V> enabled(boolean value) {
        V view = getView();
        if(view == null) return this;
        view.setEnabled(value);
        return this;
    }

    public ViewUtilEngine<V> setBackgroundColor(int color) {
        V view = getView();
        if(view == null) return this;
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Replaces the background with a GradientDrawable built from the gradient's type, its up to
     * three hex colours and its angle. A null gradient leaves the background unchanged.
     */
    public void setBackgroundGradient(BelsatroGradient gradient) {
        View view = getView();
        if(view == null) return;
        if(gradient == null) return;
        GradientDrawable gd = new GradientDrawable();
        String type = gradient.getType();
        // Only the exact string "radial" gives a radial gradient; any other type, including null,
        // gives a linear one.
        gd.setShape("radial".equals(type) ? GradientDrawable.RADIAL_GRADIENT : GradientDrawable.LINEAR_GRADIENT);
        List<Integer> colors = new ArrayList<>();
        String startColor = gradient.getStartColor();
        String centerColor = gradient.getCenterColor();
        String endColor = gradient.getEndColor();
        // Blank colours are skipped, so the array holds zero to three entries in start, center,
        // end order. For example, start "#FF0000" with end "#0000FF" and no center gives a
        // two-colour gradient.
        if(!StringUtils.isBlank(startColor)) colors.add(BelsatroUtil.color().hexToColor(startColor));
        if(!StringUtils.isBlank(centerColor)) colors.add(BelsatroUtil.color().hexToColor(centerColor));
        if(!StringUtils.isBlank(endColor)) colors.add(BelsatroUtil.color().hexToColor(endColor));
        // GradientDrawable.setColors takes an int array, so the boxed list is copied into
        // primitives.
        int[] colorInts = new int[colors.size()];
        for(int i = 0; i < colors.size(); i++) colorInts[i] = colors.get(i);
        gd.setColors(colorInts);
        int angle = gradient.getAngle();
        // Only the four right angles are mapped. Any other angle, such as 45, keeps the
        // orientation the new GradientDrawable already has, which is TOP_BOTTOM by default.
        switch(angle) {
            case 0: gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); break;
            case 90: gd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP); break;
            case 180: gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT); break;
            case 270: gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); break;
        }
        view.setBackground(gd);
    }

    /**
     * Sets only the height. A view without params gets new params that wrap their content
     * horizontally.
     */
    public ViewUtilEngine<V> setViewHeight(int height) {
        V view = getView();
        if(view == null) return this;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // New params are of the base ViewGroup.LayoutParams type, so they carry no margins or
        // gravity.
        if(params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setViewWidth(int width) {
        V view = getView();
        if(view == null) return this;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
        return this;
    }

    /**
     * Width and height are set by two separate calls, and each call assigns the params again.
     */
    public ViewUtilEngine<V> setViewSize(int width, int height) {
        setViewWidth(width);
        setViewHeight(height);
        return this;
    }

    public ViewUtilEngine<V> setVisibility(int visibility) {
        V view = getView();
        if(view == null) return this;
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Applies gravity as layout gravity inside the parent, according to the type of the view's
     * params. Views without params are left unchanged.
     */
    public ViewUtilEngine<V> setGravity(int gravity) {
        V view = getView();
        if(view == null) return this;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null) return this;
        // LinearLayout and FrameLayout params have a gravity field, so the value is stored there
        // directly.
        if(params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if(params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if(params instanceof RelativeLayout.LayoutParams) {
            // RelativeLayout has no gravity field, so a single Gravity constant is translated into
            // the matching parent-alignment rule.
            int alignParent = -1;
            // Only single constants match. A combination such as TOP | START matches no case and
            // adds no rule.
            switch(gravity) {
                case Gravity.TOP: alignParent = RelativeLayout.ALIGN_PARENT_TOP; break;
                case Gravity.BOTTOM: alignParent = RelativeLayout.ALIGN_PARENT_BOTTOM; break;
                case Gravity.LEFT: alignParent = RelativeLayout.ALIGN_PARENT_LEFT; break;
                case Gravity.START: alignParent = RelativeLayout.ALIGN_PARENT_START; break;
                case Gravity.RIGHT: alignParent = RelativeLayout.ALIGN_PARENT_RIGHT; break;
                case Gravity.END: alignParent = RelativeLayout.ALIGN_PARENT_END; break;
                case Gravity.CENTER: alignParent = RelativeLayout.CENTER_IN_PARENT; break;
                case Gravity.CENTER_HORIZONTAL: alignParent = RelativeLayout.CENTER_HORIZONTAL; break;
                case Gravity.CENTER_VERTICAL: alignParent = RelativeLayout.CENTER_VERTICAL; break;
            }
            // addRule adds to the rules already present and removes none of them. Calling TOP and
            // then BOTTOM leaves both alignments set.
            if(alignParent != -1) {
                ((RelativeLayout.LayoutParams) params).addRule(alignParent);
            }
        }
        // Assigning the params again makes the parent see the changed gravity or rule.
        view.setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setMargin(int margin) {
        return setMargin(margin, margin, margin, margin);
    }

    /**
     * Replaces all four margins, in pixels. When the params cannot hold margins, the call does
     * nothing.
     */
    public ViewUtilEngine<V> setMargin(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams();
        // When params is null nothing is set, and the following setLayoutParams ignores null as
        // well.
        if(params != null) params.setMargins(left, top, right, bottom);
        // Assigning the params again and requesting layout makes the new margins visible.
        setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setPadding(int padding) {
        return setPadding(padding, padding, padding, padding);
    }

    public ViewUtilEngine<V> setPadding(int left, int top, int right, int bottom) {
        V view = getView();
        if(view == null) return this;
        view.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The four single-side setters keep the other three margins as they are and change only their
     * own side.
     */
    public ViewUtilEngine<V> setMarginLeft(int newLeftMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams();
        if(params != null) params.setMargins(newLeftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setMarginTop(int newTopMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams();
        if(params != null) params.setMargins(params.leftMargin, newTopMargin, params.rightMargin, params.bottomMargin);
        setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setMarginRight(int newRightMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams();
        if(params != null) params.setMargins(params.leftMargin, params.topMargin, newRightMargin, params.bottomMargin);
        setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setMarginBottom(int newBottomMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams();
        if(params != null) params.setMargins(params.leftMargin, params.topMargin,params.rightMargin, newBottomMargin);
        setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine<V> setTransitionName(String transitionName) {
        V view = getView();
        if(view == null) return this;
        Logger2.debug(TAG, "v[%s] transitionName: %s", view, transitionName);
        ViewCompat.setTransitionName(view, transitionName);
        return this;
    }

    /**
     * Applies a dp rectangle as padding. A null rectangle clears all padding to zero and does not
     * keep the old values.
     */
    public ViewUtilEngine<V> applyPadding(BelsatroRectangle padding) {
        V view = getView();
        if(view == null) return this;
        // Null means no padding, not "leave as is".
        if(padding == null) {
            view.setPadding(0, 0, 0, 0);
            return this;
        }
        int l = BelsatroUtil.view().dpToPx(padding.getLeft());
        int t = BelsatroUtil.view().dpToPx(padding.getTop());
        int r = BelsatroUtil.view().dpToPx(padding.getRight());
        int b = BelsatroUtil.view().dpToPx(padding.getBottom());
        return setPadding(l, t, r, b);
    }

    /**
     * Applies a dp rectangle as margins. A null rectangle resets all margins to zero.
     */
    public ViewUtilEngine<V> applyMargin(BelsatroRectangle margin) {
        if(margin != null) {
            int l = BelsatroUtil.view().dpToPx(margin.getLeft());
            int t = BelsatroUtil.view().dpToPx(margin.getTop());
            int r = BelsatroUtil.view().dpToPx(margin.getRight());
            int b = BelsatroUtil.view().dpToPx(margin.getBottom());
            return setMargin(l, t, r, b);
        }
        // Like applyPadding, a missing rectangle clears the margins and does not keep the old
        // ones.
        return setMargin(0,0,0,0);
    }

    public ViewUtilEngine<V> applyBackgroundColor(int color) {
        return setBackgroundColor(color);
    }

    /**
     * Sets the background from the style's hex bgColor. A null style or an empty colour leaves the
     * current background untouched.
     */
    public ViewUtilEngine<V> applyBackgroundColor(BelsatroStyle style) {
        V view = getView();
        if(style==null || view==null || TextUtils.isEmpty(style.getBgColor())) {
            return this;
        }
        return setBackgroundColor(BelsatroUtil.color().hexToColor(style.getBgColor()));
    }

    /**
     * Gives the view a rounded, filled background from the style's corner radii and bgColor. A
     * CardView handles this itself when it has no background colour; every other case gets a
     * clipped GradientDrawable.
     */
    public ViewUtilEngine<V> applyRadiusBackground(BelsatroStyle style) {
        V view = getView();
        if(view==null) return this;
        BelsatroRectangle rectangle = null;
        // Stays 0, which is fully transparent, when there is no style.
        int color = 0;
        if(style != null) {
            rectangle = style.getCornerRadii();
            color = BelsatroUtil.color().hexToColor(style.getBgColor(), 0);
        }
        // A CardView is handled here in only two cases: when the style has no corner radii, or
        // when its colour resolves to 0. With radii and a non-zero colour it falls through to the
        // GradientDrawable path below.
        if(view instanceof CardView) {
            CardView cardView = (CardView)view;
            // A missing rectangle means square corners; the card gets radius 0 and the resolved
            // colour.
            if(rectangle == null) {
                cardView.setRadius(0);
                cardView.setCardBackgroundColor(color);
                return this;
            }
            if(color == 0) {
                // The per-corner shape model is only used above SDK 32 on a Shapeable view;
                // everywhere else a CardView gets a single radius equal to the largest of the four
                // values, e.g. 4,12,0,8 dp becomes 12 dp on every corner.
                if((android.os.Build.VERSION.SDK_INT > 32) && (view instanceof Shapeable)) {
                    Shapeable shapeableView = (Shapeable)view;
                    ShapeAppearanceModel.Builder builder = shapeableView.getShapeAppearanceModel().toBuilder();
                    builder.setTopLeftCornerSize(BelsatroUtil.view().dpToPx(rectangle.getLeft()));
                    builder.setTopRightCornerSize(BelsatroUtil.view().dpToPx(rectangle.getTop()));
                    builder.setBottomRightCornerSize(BelsatroUtil.view().dpToPx(rectangle.getRight()));
                    builder.setBottomLeftCornerSize(BelsatroUtil.view().dpToPx(rectangle.getBottom()));
                    shapeableView.setShapeAppearanceModel(builder.build());
                } else {
                    int corner = BelsatroUtil.math().max(rectangle.getTop(), rectangle.getRight(),
                            rectangle.getBottom(), rectangle.getLeft());
                    cardView.setRadius(BelsatroUtil.view().dpToPx(corner));
                }
                cardView.setCardBackgroundColor(color);
                return this;
            }
        }
        // The background is a rectangle filled with the style colour. Corner radii are added only
        // when the style provides them.
        GradientDrawable gd = new SimpleViewUtilEngine.GradientDrawableCompat();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        // Without corner radii the rectangle keeps square corners.
        if(rectangle != null) {
            internalApplyRoundedCorners(rectangle, gd);
        }
        // Clipping to the background's outline keeps children and content inside the rounded
        // corners. ViewGroups also get setClipChildren.
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(true);
        }
        view.setBackground(gd);
        return this;
    }

    /**
     * Same clipping and background as the GradientDrawable path of applyRadiusBackground, but with
     * an explicit colour. A null rectangle gives square corners.
     */
    public ViewUtilEngine<V> applyRoundedCorners(@ColorInt int backgroundColor, @Nullable BelsatroRectangle rectangle){
        V view = getView();
        if(view==null) return this;
        GradientDrawable gd = new SimpleViewUtilEngine.GradientDrawableCompat();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(backgroundColor);
        internalApplyRoundedCorners(rectangle, gd);
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(true);
        }
        view.setBackground(gd);
        return this;
    }

    /**
     * Rounds corners with a transparent fill, so only the clipping shape changes.
     */
    public ViewUtilEngine<V> applyRoundedCorners(BelsatroRectangle rectangle) {
        return applyRoundedCorners(Color.TRANSPARENT, rectangle);
    }

    /**
     * Converts the rectangle from dp and writes it into gd as per-corner radii. gd is returned
     * unchanged when the rectangle is null.
     */
    private static GradientDrawable internalApplyRoundedCorners(@Nullable BelsatroRectangle rectangle, GradientDrawable gd) {
        if(rectangle==null) return gd;
        float l = BelsatroUtil.view().dpToPx(rectangle.getLeft());
        float t = BelsatroUtil.view().dpToPx(rectangle.getTop());
        float r = BelsatroUtil.view().dpToPx(rectangle.getRight());
        float b = BelsatroUtil.view().dpToPx(rectangle.getBottom());
        // setCornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. For example, left=4, top=8, right=0 and bottom=2 dp round the top-left
        // corner by 4 dp, the top-right by 8, the bottom-right not at all and the bottom-left by
        // 2.
        gd.setCornerRadii(new float[] { l,l, t,t, r,r, b,b });
        return gd;
    }

    /**
     * Loads a layered drawable resource and recolours its colour layer, its mask layer and, if it
     * is a RippleDrawable, its ripple colour. Any layer that is missing or is not a
     * GradientDrawable is left as the resource defines it.
     */
    public Drawable createRippleDrawable(Context context, int bgColor, int rippleColor, int maskColor, int glowShape, BelsatroRectangle rectangle) {
        // mutate gives this drawable its own state, so recolouring it does not change other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(2131231186).mutate();
        if((drawable instanceof LayerDrawable)) {
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // The colour layer is found by its layer id. It gets the background colour, the glow
            // shape and the same corner radii as the mask.
            Drawable colorLayer = layerDrawable.findDrawableByLayerId(2131362700);
            if((colorLayer instanceof GradientDrawable)) {
                GradientDrawable gd = (GradientDrawable)colorLayer;
                gd.setColor(bgColor);
                gd.setShape(glowShape);
                if(rectangle != null) {
                    float l = BelsatroUtil.view().dpToPx(rectangle.getLeft());
                    float t = BelsatroUtil.view().dpToPx(rectangle.getTop());
                    float r = BelsatroUtil.view().dpToPx(rectangle.getRight());
                    float b = BelsatroUtil.view().dpToPx(rectangle.getBottom());
                    gd.setCornerRadii(new float[] { l,l, t,t, r,r, b,b });
                }
            }
            // The mask layer sets where the ripple may draw. Giving it the same shape and radii
            // keeps the ripple inside the visible background.
            Drawable maskLayer = layerDrawable.findDrawableByLayerId(android.R.id.mask);
            if((maskLayer instanceof GradientDrawable)) {
                GradientDrawable gd2 = (GradientDrawable)maskLayer;
                gd2.setColor(maskColor);
                gd2.setShape(glowShape);
                if(rectangle != null) {
                    float l = BelsatroUtil.view().dpToPx(rectangle.getLeft());
                    float t = BelsatroUtil.view().dpToPx(rectangle.getTop());
                    float r = BelsatroUtil.view().dpToPx(rectangle.getRight());
                    float b = BelsatroUtil.view().dpToPx(rectangle.getBottom());
                    gd2.setCornerRadii(new float[] { l,l, t,t, r,r, b,b });
                }
            }
            // The ripple colour is applied only when the loaded drawable is itself a
            // RippleDrawable.
            if((layerDrawable instanceof RippleDrawable)) {
                // A fully opaque ripple would cover the content, so its alpha drops to 140. For
                // example, 0xFF2196F3 becomes 0x8C2196F3.
                if(Color.alpha(rippleColor)==255) {
                    rippleColor = Color.argb(140, Color.red(rippleColor), Color.green(rippleColor),Color.blue(rippleColor));
                }
                ((RippleDrawable)layerDrawable).setColor(ColorStateList.valueOf(rippleColor));
            }
        }
        return drawable;
    }

    /**
     * Builds a ripple background from the style. It falls back to colours from resources, takes
     * bgColor, primary and secondary colours from the style when they are present, and uses an
     * oval when the modifier is "circle_modifier".
     */
    public ViewUtilEngine<V> setupRippleBackground(BelsatroStyle style) {
        V view = getView();
        if(view == null) return this;
        int rippleColor, maskColor, bgColor;
        BelsatroRectangle rectangle = null;
        Resources resources = view.getResources();
        // These resource colours are used whenever the style is null or leaves a colour empty. The
        // ripple and mask start with the same colour.
        bgColor = resources.getColor(2131099801);
        rippleColor = maskColor = resources.getColor(2131099800);
        boolean circle = false;
        if(style != null) {
            rectangle = style.getCornerRadii();
            if(!TextUtils.isEmpty(style.getBgColor())) {
                bgColor = BelsatroUtil.color().hexToColor(style.getBgColor());
            }
            if(!TextUtils.isEmpty(style.getPrimaryColor())) {
                rippleColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
            }
            if(!TextUtils.isEmpty(style.getSecondaryColor())) {
                maskColor = BelsatroUtil.color().hexToColor(style.getSecondaryColor());
            }
            // The modifier is compared ignoring case. Any other value, or null, keeps the
            // rectangle shape.
            if("circle_modifier".equalsIgnoreCase(style.getModifier())) {
                circle = true;
            }
        }
        // The style's corner radii, which may be null, go to both the colour layer and the mask.
        Drawable drawable = createRippleDrawable(view.getContext(), bgColor, rippleColor, maskColor, circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE, rectangle);
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(true);
        }
        view.setBackground(drawable);
        return this;
    }

    /**
     * Uses a white mask and a rectangle shape. Unlike the style and rounding variants, these
     * int-only overloads do not set outline clipping.
     */
    public ViewUtilEngine<V> setupRippleBackground(int bgColor, int rippleColor) {
        return setupRippleBackground(bgColor, rippleColor, Color.WHITE, GradientDrawable.RECTANGLE);
    }

    public ViewUtilEngine<V> setupRippleBackground(int bgColor, int rippleColor, int maskColor) {
        return setupRippleBackground(bgColor, rippleColor, maskColor, GradientDrawable.RECTANGLE);
    }

    /**
     * Sets the ripple as the background with no corner radii and without changing outline or
     * clipping.
     */
    public ViewUtilEngine<V> setupRippleBackground(int bgColor, int rippleColor, int maskColor, int glowShape) {
        V view = getView();
        if(view == null) return this;
        view.setBackground(createRippleDrawable(view.getContext(), bgColor, rippleColor, maskColor, glowShape, null));
        return this;
    }

    /**
     * Uses one rounding value in dp for all four corners, and clips the view to the background
     * outline.
     */
    public ViewUtilEngine<V> setupRippleBackground(int bgColor, int rippleColor, int maskColor, int glowShape, int rounding) {
        V view = getView();
        if(view == null) return this;
        // A rectangle with equal sides gives the same radius on all four corners, so rounding=8
        // means 8 dp everywhere.
        BelsatroRectangle rectangle = new BelsatroRectangle();
        rectangle.setTop(rounding);
        rectangle.setRight(rounding);
        rectangle.setBottom(rounding);
        rectangle.setLeft(rounding);
        Drawable drawable = createRippleDrawable(view.getContext(), bgColor, rippleColor, maskColor, glowShape, rectangle);
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(true);
        }
        view.setBackground(drawable);
        return this;
    }

    /**
     * Puts the ripple in the foreground over the existing background and content. It uses the same
     * style colour and shape rules as setupRippleBackground, but has no background colour.
     */
    public ViewUtilEngine<V> setupRippleForeground(BelsatroStyle style) {
        V view = getView();
        if(view == null) return this;
        int rippleColor, maskColor;
        BelsatroRectangle rectangle = null;
        Resources resources = view.getResources();
        rippleColor = maskColor = resources.getColor(2131099800);
        boolean circle = false;
        if(style != null) {
            rectangle = style.getCornerRadii();
            if(!TextUtils.isEmpty(style.getPrimaryColor())) {
                rippleColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
            }
            if(!TextUtils.isEmpty(style.getSecondaryColor())) {
                maskColor = BelsatroUtil.color().hexToColor(style.getSecondaryColor());
            }
            if("circle_modifier".equalsIgnoreCase(style.getModifier())) {
                circle = true;
            }
        }
        // The colour layer is transparent, so only the ripple and its mask draw over the content.
        Drawable drawable = createRippleDrawable(view.getContext(), Color.TRANSPARENT, rippleColor, maskColor, circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE, rectangle);
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(true);
        }
        // View.setForeground exists only from API 23. On older versions no ripple is added, but
        // the outline clipping above still applies.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        }
        return this;
    }

    public ViewUtilEngine<V> setupRippleForeground(int bgColor, int rippleColor) {
        return setupRippleForeground(bgColor, rippleColor, GradientDrawable.RECTANGLE);
    }

    /**
     * Paints bgColor as a plain background and adds a ripple foreground with a white mask and no
     * corner radii. The foreground is set only on API 23 and above.
     */
    public ViewUtilEngine<V> setupRippleForeground(int bgColor, int rippleColor, int glowShape) {
        V view = getView();
        if(view == null) return this;
        view.setBackgroundColor(bgColor);
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            // The colour is the background's; over the content the foreground draws only the ripple.
            view.setForeground(createRippleDrawable(view.getContext(), Color.TRANSPARENT, rippleColor, Color.WHITE, glowShape, null));
        }
        return this;
    }

    /**
     * Sizes the view to the given aspect ratio within a square of side min(max(width, height),
     * maxSize). maxSize is unboxed, so it must not be null.
     */
    public ViewUtilEngine<V> setupViewSize(double ratio, Integer maxSize) {
        View view = getView();
        if(view == null) return this;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The larger of the current width and height is used as the long side.
        int height = Math.max(view.getWidth(), view.getHeight());
        height = Math.min(height, maxSize);
        // For a ratio above 1 the view is wider than tall. For example, with a 600x400 view,
        // maxSize 500 and ratio 2, the side is 500, so the size is 500x250. With ratio 0.5 it is
        // 250x500.
        if(ratio > 1) {
            params.width = height;
            params.height = (int) Math.min((height / ratio), maxSize);
        } else {
            params.width = (int) Math.min((height * ratio), maxSize);
            params.height = height;
        }

        // The parallax amount is half the new height.
        if(view instanceof BelsatroParallaxImageView) {
            ((BelsatroParallaxImageView) view).setParallax(params.height /2);
        }

        Logger2.debug(TAG, "setupViewHeight[%d, %d]", params.width, params.height);
        view.setLayoutParams(params);

        return this;
    }

    /**
     * Uses the measured width, or the window width if the view has not been measured yet, with no
     * height limit.
     */
    public int setupViewHeight(double ratio) {
        return setupViewHeight(ratio, null, null);
    }

    /**
     * Takes the height cap from a dimension resource read through the SDK context.
     */
    public int setupViewHeight(double ratio, int maxWidth) {
        return setupViewHeight(ratio, maxWidth,
                BelsatroSdk.getContext().getResources().getDimensionPixelSize(2131165317));
    }

    /**
     * Sets the width to MATCH_PARENT and the height to maxWidth / ratio, capped at maxHeight, then
     * returns the height in pixels. It returns 0 and changes nothing when the width or ratio is
     * not positive.
     */
    public int setupViewHeight(double ratio, @Nullable Integer maxWidth, @Nullable Integer maxHeight) {
        V view = getView();
        if (view == null) return 0;
        // A view that has not been measured reports width 0, so the window width is used instead.
        if (maxWidth == null) {
            int measuredWidth = view.getMeasuredWidth();
            maxWidth = measuredWidth != 0 ? measuredWidth : BelsatroUtil.view().getWindowWidth(view.getContext());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = 0;
        // For example, maxWidth 1080 and ratio 1.5 give a height of 720. With maxHeight 600 the
        // result is 600. A null maxHeight means no cap.
        if (maxWidth > 0 && ratio > 0) {
            if (maxHeight == null) {
                maxHeight = Integer.MAX_VALUE;
            }
            // Calculate the height based on the aspect ratio
            height = (int) Math.min(maxWidth / ratio, maxHeight);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // Fill the parent's width
            params.height = height;

            if (view instanceof BelsatroParallaxImageView) {
                ((BelsatroParallaxImageView) view).setParallax(params.height / 2);
            }

            Logger2.debug(TAG, "setupViewHeight[%d, %d]", params.width, params.height);
            view.setLayoutParams(params);
        }
        return height;
    }

    /**
     * Sets the width to maxHeight * ratio, capped at maxWidthOnScreen, and leaves the height as it
     * is. The width in pixels is returned, or 0 when no change was made.
     */
    public int setupViewWidth(double ratio, @Nullable Integer maxHeight, @Nullable Integer maxWidthOnScreen) {
        V view = getView();
        if (view == null) return 0;
        // Without an explicit height, the measured height is used. Before measurement it is 0, so
        // nothing changes.
        if (maxHeight == null) {
            maxHeight = view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = 0;
        // For example, maxHeight 400 and ratio 1.5 give a width of 600. With maxWidthOnScreen 500
        // the result is 500.
        if (maxHeight > 0 && ratio > 0) {
            if (maxWidthOnScreen == null) {
                maxWidthOnScreen = Integer.MAX_VALUE;
            }
            // Calculate the width based on the aspect ratio
            width = (int) Math.min(maxHeight * ratio, maxWidthOnScreen);
            params.width = width;

            // The parallax uses the existing height, because this method does not change it.
            if (view instanceof BelsatroParallaxImageView) {
                ((BelsatroParallaxImageView) view).setParallax(params.height / 2);
            }

            Logger2.debug(TAG, "setupViewWidth[%d, %d]", params.width, params.height);
            view.setLayoutParams(params);
        }
        return width;
    }

    /**
     * Works on the view passed in, not the engine's view. The width becomes the smaller of
     * maxWidth and the window width.
     */
    public int setupViewWidth(View view, int maxWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = 0;
        // A view without params is left untouched, and 0 is returned.
        if (layoutParams != null) {
            int screenWidth = BelsatroUtil.view().getWindowWidth(view.getContext());
            Logger2.debug(TAG, "screenWidth: %d", screenWidth);
            // The result is assigned only when positive, but it is returned either way. For
            // example, maxWidth 0 returns 0 and leaves the width as it was.
            width = Math.min(maxWidth, screenWidth);
            if (width > 0) {
                layoutParams.width = width;
            }
            Logger2.debug(TAG, "setupViewWidth[%d, %d]", layoutParams.width, layoutParams.height);
            view.setLayoutParams(layoutParams);
        }
        return width;
    }

    /**
     * Applies only the style's margin and padding. A style missing either one resets that side to
     * zero.
     */
    public ViewUtilEngine<V> style(BelsatroStyle style) {
        View view = getView();
        if(view == null || style==null) return this;

        applyMargin(style.getMargin());
        applyPadding(style.getPadding());

        return this;
    }

    /**
     * Shows or hides the view, using an animation if one is given. A tag records the requested
     * state, so repeated requests are skipped.
     */
    public ViewUtilEngine<V> toggleViewVisibility(boolean visible, @AnimRes Integer appear, @AnimRes Integer disappear, int visibilityOnDisappear) {
        V view = getView();
        if(view==null) return this;
        // A running animation is cleared first, so a new animation does not stack on one that is
        // still running.
        if(BelsatroUtil.view().isAnimating(view)) {
            view.clearAnimation();
        }
        // A fade-out in progress leaves the view VISIBLE, so the stored tag, when present,
        // replaces the raw visibility check.
        boolean visible_now = view.getVisibility()==View.VISIBLE;
        Object tag = view.getTag(2131034141); // Alternative states may contradict it is visible or not.
        if(tag != null) visible_now = (boolean)tag;
        if(visible==visible_now) {
            Logger2.debug("SearchAdapter", "No visibility change needed");
            return this;
        }
        // On show, the visibility is set at once and the appear animation plays over it.
        if(visible) {
            if(appear!=null) {
                Animation clearAnimation = AnimationUtils.loadAnimation(view.getContext(), appear);
                view.startAnimation(clearAnimation);
            }
            view.setVisibility(View.VISIBLE);
        } else if(disappear!=null) {
            Animation clearAnimation = AnimationUtils.loadAnimation(view.getContext(), disappear);
            clearAnimation.setAnimationListener(new HideOnEndListener(view, visibilityOnDisappear));
            view.startAnimation(clearAnimation);
        } else {
            view.setVisibility(visibilityOnDisappear);
        }
        // The requested state is stored even while a hide animation is still running, so a
        // repeated hide request made during it returns early.
        view.setTag(2131034141, visible);
        return this;
    }

    /**
     * Hides with GONE.
     */
    public ViewUtilEngine<V> toggleViewVisibility(boolean visible, @AnimRes Integer appear, @AnimRes Integer disappear) {
        return toggleViewVisibility(visible, appear, disappear, View.GONE);
    }

    /**
     * Uses the platform fade-in and fade-out animations.
     */
    public ViewUtilEngine<V> toggleViewVisibility(boolean visible, int visibilityOnDisappear) {
        return toggleViewVisibility(visible, android.R.anim.fade_in, android.R.anim.fade_out, visibilityOnDisappear);
    }

    public ViewUtilEngine<V> toggleViewVisibility(boolean visible) {
        return toggleViewVisibility(visible, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Defaults to full width with wrap-content height when the style gives no size.
     */
    public ViewUtilEngine<V> setViewSize(BelsatroStyle style) {
        return setViewSize(style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sizes the view from the style's weight, width and height in dp, depending on the parent.
     * Pages inside a ViewPager2 always fill their parent.
     */
    public ViewUtilEngine<V> setViewSize(BelsatroStyle style, int defaultWidth, int defaultHeight) {
        V view = getView();
        if(view == null) return this;

        // A ViewPager2 requires its pages to fill it. This check matches a direct child, or a
        // child of the RecyclerView that ViewPager2 contains.
        if(view.getParent() instanceof ViewPager2 || (view.getParent() instanceof RecyclerView && view.getParent().getParent() instanceof ViewPager2)) {
            ViewGroup.LayoutParams pageParams = view.getLayoutParams();
            // Existing params of a RecyclerView item are changed in place, so their
            // RecyclerView.LayoutParams type is kept.
            if(view.getParent() instanceof RecyclerView && pageParams != null) {
                pageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                pageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(pageParams);
                return this;
            }
            // Otherwise the view gets new base-type params that fill both dimensions.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return this;
        }

        // Missing params are created in the parent's own params type, so the weight and
        // RecyclerView handling below can apply.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null) {
            if(view.getParent() instanceof LinearLayout) {
                params = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
            } else if(view.getParent() instanceof RecyclerView) {
                params = new RecyclerView.LayoutParams(defaultWidth, defaultHeight);
            } else {
                params = new ViewGroup.MarginLayoutParams(defaultWidth, defaultHeight);
            }
        }

        // getSize is used as the LinearLayout weight. A null style gives weight 0 and no explicit
        // size.
        int weight = style != null ? style.getSize() : 0;
        int width = style != null ? BelsatroUtil.view().dpToPx(style.getWidth()) : 0;
        int height = style != null ? BelsatroUtil.view().dpToPx(style.getHeight()) : 0;
        // In a LinearLayout, a positive weight sets the main-axis size to 0 so that the weight
        // decides it. For example, in a horizontal parent with weight 1 and height 48 dp, the
        // width is 0 and the height is 48 dp in pixels.
        if(params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)params).weight = weight;
            LinearLayout parent = (LinearLayout)view.getParent();
            if(weight > 0) {
                if(parent.getOrientation() == LinearLayout.HORIZONTAL) {
                    params.width = 0;
                    params.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = 0;
                }
            } else {
                // Without weight, a horizontal parent wraps both dimensions unless the style gives
                // a size; a vertical parent fills the width and wraps the height.
                if(parent.getOrientation() == LinearLayout.HORIZONTAL) {
                    params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } else {
            // Other parents use the style size where it is positive and the given defaults
            // otherwise.
            params.width = width > 0 ? width : defaultWidth;
            params.height = height > 0 ? height : defaultHeight;
        }

        // The params are assigned again, so a new object is attached and in-place changes cause a
        // relayout.
        view.setLayoutParams(params);
        return this;
    }
}
