package com.belsatro.sdk.util.engine;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.widget.AutoSizeableTextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.font2.FontManager;
import html.HtmlHelper;

public class TextUtilEngine extends ViewUtilEngine<TextView> implements KeyboardUtilEngine {

    /**
     * Kept as a field so every linkify call shares one transform that prefixes a scheme onto
     * matched links.
     */
    private final Linkify.TransformFilter urlTransformer = (matchedText, url) ->
            addHttpSchemeIfMissing(matchedText, url);

    public TextUtilEngine(TextView view) {
        super(view);
    }

    // ------------------------------------------------------------------------------------------
    // Style
    // ------------------------------------------------------------------------------------------

    @Override
    @SuppressLint("WrongConstant")
    public TextUtilEngine style(BelsatroStyle style) {
        // The parent applies its part of the style before the text specific fields are set, and
        // runs even when the style is null.
        super.style(style);

        final TextView view = getView();
        if (view == null || style == null) return this;

        view.setTextColor(
                !TextUtils.isEmpty(style.getTextColor()) ? BelsatroUtil.color().hexToColor(style.getTextColor()) : Color.BLACK
        );
        FontManager fontManager = FontManager.getInstance();
        String fontKey = style.getFontKey();
        fontManager.setFont(view, fontKey);
        setFontStyle(style.getTextStyle());
        // Style sizes are in sp and converted to pixels; zero or negative falls back to the
        // appearance dimension resource.
        if (style.getTextSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(style.getTextSize()));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.appearance_textSize));
        }
        view.setGravity(BelsatroUtil.view().getGravity(style));
        // setLineHeight exists from API 28; older versions add the same pixel amount as extra
        // spacing, which is not an exact line height.
        if (Build.VERSION.SDK_INT >= 28) {
            view.setLineHeight(BelsatroUtil.view().dpToPx(style.getTextLineHeight()));
        } else {
            view.setLineSpacing(BelsatroUtil.view().dpToPx(style.getTextLineHeight()), 1);
        }
        view.setLetterSpacing(style.getTextLetterSpacing());
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Font
    // ------------------------------------------------------------------------------------------

    /**
     * Sets custom font for TextView
     *
     * @param fontKey font key
     * @return TextUtilEngine
     */
    public TextUtilEngine setFont(@Nullable String fontKey) {
        final TextView tv = getView();
        if (tv == null) return this;

        FontManager.getInstance().setFont(tv, fontKey);
        return this;
    }

    /**
     * Set TextView font style
     *
     * @param fontStyle "normal", "bold" or "italic"
     * @return TextUtilEngine
     */
    public TextUtilEngine setFontStyle(String fontStyle) {
        final TextView tv = getView();
        if (tv == null || TextUtils.isEmpty(fontStyle)) return this;

        switch (fontStyle) {
            case "normal":
                tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                break;
            case "bold":
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                break;
            case "italic":
                tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
                break;
        }
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Text size
    // ------------------------------------------------------------------------------------------

    /**
     * Method for auto sizing TextView text with a step granularity of 1
     *
     * @param maxTextSize max text size
     * @param minTextSize min text size
     * @param unit        unit of the text sizes
     */
    public TextUtilEngine autoSizeText(int maxTextSize, int minTextSize, int unit) {
        final TextView tv = getView();
        if (tv == null) return this;
        // From API 27 autosizing goes through TextViewCompat; below that only views implementing
        // AutoSizeableTextView are sized and others are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, minTextSize, maxTextSize, 1, unit);
        } else if (tv instanceof AutoSizeableTextView) {
            AutoSizeableTextView asTv = (AutoSizeableTextView) tv;
            asTv.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, 1, unit);
        }

        return this;
    }

    /**
     * See autoSizeText(int maxTextSize, int minTextSize, int unit). Unit is set to 2 (sp)
     */
    public TextUtilEngine autoSizeText(int maxTextSize, int minTextSize) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        return autoSizeText(maxTextSize, minTextSize, 2);
    }

    /**
     * Sets the text size for a TextView. To set the size from a style use:
     * setTextSize(BelsatroStyle belsatroStyle, int defaultSpSize)
     *
     * @param pixel Desired size for the text in pixel.
     * */
    public TextUtilEngine setTextSizePx(int pixel) {
        final TextView tv = getView();
        if (tv == null) return this;

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
        return this;
    }

    /**
     * Sets the text size for a TextView and get the text size value from
     * style item specified by style.
     *
     * @param belsatroStyle BelsatroStyle item for text size
     * @param defaultSpSize Default size for the text in sp, converted to pixels.
     * @return TextUtilEngine
     */
    public TextUtilEngine setTextSize(BelsatroStyle belsatroStyle, int defaultSpSize) {
        final TextView tv = getView();
        if (tv == null) return this;

        // Both the default and a positive style size are converted from sp to pixels.
        int pixelSize = BelsatroUtil.text().spToPx(defaultSpSize);
        if (belsatroStyle != null) {
            final int sp = belsatroStyle.getTextSize();
            if (sp > 0) {
                pixelSize = BelsatroUtil.text().spToPx(sp);
            }
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
        return this;
    }

    /**
     * Sets the text size for a TextView. Unit type is DP
     *
     * @param size density-independent pixels
     * @return TextUtilEngine
     */
    public TextUtilEngine setTextSizeDp(int size) {
        final TextView tv = getView();
        if (tv == null) return this;

        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /**
     * Sets the text size for a TextView. Unit type is SP
     *
     * @param size scaled pixels
     * @return TextUtilEngine
     */
    public TextUtilEngine setTextSizeSp(int size) {
        final TextView tv = getView();
        if (tv == null) return this;

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public TextUtilEngine animateTextSizeChange(int fontSizeToSpValue) {
        TextView textView = getView();
        if (textView == null) return this;

        // The "textSize" property setter takes sp, so the current pixel size is converted to sp
        // for the start value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "textSize",
                new float[]{BelsatroUtil.text().pxToSp(textView.getTextSize()), fontSizeToSpValue});
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        return this;
    }

    public TextUtilEngine animateTextSizeChangeDp(int fontSizeToDpValue) {
        TextView textView = getView();
        if (textView == null) return this;

        // Animates in pixels and applies each frame through the listener, since setTextSize with a
        // unit must be called explicitly for pixel values.
        ValueAnimator sizeAnimator = ValueAnimator.ofFloat(textView.getTextSize(), BelsatroUtil.view().dpToPx(fontSizeToDpValue));
        sizeAnimator.setDuration(400);
        sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sizeAnimator.addUpdateListener(animation -> setAnimatedTextSize(textView, animation));
        sizeAnimator.start();
        return this;
    }

    public static void applyAnimatedTextSize(TextView tv, ValueAnimator valueAnimator) {
        setAnimatedTextSize(tv, valueAnimator);
    }

    private static void setAnimatedTextSize(TextView tv, ValueAnimator valueAnimator) {
        // The animated value is boxed as Float, so this cast fails if the animator was built with
        // int values.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) valueAnimator.getAnimatedValue());
    }

    public TextUtilEngine textColor(@ColorInt int newTextColor) {
        TextView tv = getView();
        if (tv == null) return this;

        // A detached view cannot show the animation, so the color is applied directly.
        if (!tv.isAttachedToWindow()) {
            tv.setTextColor(newTextColor);
            return this;
        }

        int oldTextColor = tv.getCurrentTextColor();
        // Skips starting an animator when nothing would change; only the default color is
        // compared, not per state colors.
        if (oldTextColor == newTextColor) return this;

        // ArgbEvaluator interpolates each channel, which a plain integer animation of the color
        // value would not.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                tv,
                PropertyValuesHolder.ofObject("textColor", new ArgbEvaluator(), oldTextColor, newTextColor));

        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Text color
    // ------------------------------------------------------------------------------------------

    /**
     * Set the text color for a TextView
     *
     * @param color to Set
     */
    public TextUtilEngine setTextColor(@ColorInt int color) {
        TextView tv = getView();
        if (tv == null) return this;

        tv.setTextColor(color);
        return this;
    }

    /**
     * Set the text color for a TextView
     * <p>
     * The BelsatroStyle item's textColor hex (String) value is converted to an Integer value.
     *
     * @param style        to use with this method.
     * @param defaultColor To use in case the style item textColor hex isn't set
     * @return TextUtilEngine
     */
    public TextUtilEngine setTextColor(@Nullable BelsatroStyle style, @ColorInt int defaultColor) {
        final TextView tv = getView();
        if (tv == null) return this;

        int color = defaultColor;
        if (style != null) {
            String colorStr = style.getTextColor();
            if (!TextUtils.isEmpty(colorStr))
                color = BelsatroUtil.color().hexToColor(colorStr);
        }

        tv.setTextColor(color);
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Autolink
    // ------------------------------------------------------------------------------------------

    public static String resolveUrl(Matcher m, String url) {
        return addHttpSchemeIfMissing(m, url);
    }

    /**
     * Adds http scheme to url/link if protocol http or https is missing.
     *
     * @param m   matcher
     * @param url url
     * @return url with protocol
     */
    private static String addHttpSchemeIfMissing(Matcher m, String url) {
        // Any url starting with "http" is left alone, so both http and https pass; empty or null
        // urls are returned unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    public TextUtilEngine linkify() {
        TextView view = getView();
        if (view == null) return this;

        // Add link transformation
        Pattern pattern = Pattern.compile("((w){3}|(http[s]?:\\/\\/))[^\b|^\n|^ ]*");
        // Empty default scheme means the transform filter alone decides the prefix on matched
        // links.
        Linkify.addLinks(view, pattern, "", null, urlTransformer);

        return this;
    }

    public TextUtilEngine makeLinksClickable() {
        final TextView view = getView();
        if (view == null) return this;

        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public TextUtilEngine makeLinksNotClickable() {
        final TextView view = getView();
        if (view == null) return this;
        view.setMovementMethod(null);
        // Clearing the movement method can leave the view unfocusable, so focus is enabled again
        // explicitly.
        view.setFocusable(true);
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // HTML content
    // ------------------------------------------------------------------------------------------

    /**
     * Clears TextView content and adds a new one to it.
     *
     * @param html text
     * @return TextUtilEngine
     */
    public TextUtilEngine html(@Nullable String html) {
        TextView textView = getView();
        if (textView == null) return this;

        // Null or empty input becomes an empty string so the view is cleared instead of passing
        // null to the HTML parser.
        if (TextUtils.isEmpty(html)) html = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(HtmlHelper.fromHtml(html));
        } else {
            textView.setText(Html.fromHtml(html));
        }

        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Content apply
    // ------------------------------------------------------------------------------------------

    /**
     * Sets the given number as text, formatted with BelsatroUtil.text().formatNumber
     *
     * @param n to format
     * @return TextUtilEngine
     */
    public TextUtilEngine formatNumber(long n) {
        final TextView view = getView();
        if (view == null) return this;

        view.setText(BelsatroUtil.text().formatNumber(n));

        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Keyboard
    // ------------------------------------------------------------------------------------------

    public TextUtilEngine toggleKeyboard(final boolean open) {
        final TextView tv = getView();
        if (tv == null) return this;
        final InputMethodManager imm = (InputMethodManager) tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            //noinspection ConstantConditions
            tv.requestFocus();
            if (imm != null) {
                imm.showSoftInput(tv, 0);
            }
        } else {
            if (imm != null) {
                // Uses the view's window token, so hiding does nothing useful if the view is not
                // attached to a window.
                imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
            }
        }
        return this;
    }

    @Override
    public final void openKeyboard(Activity activity) {
        KeyboardHelper.toggleKeyboard(this, activity);
    }

    @Override
    public final void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    @Override
    public final void toggleKeyboard(View view, boolean open) {
        KeyboardHelper.setKeyboardVisible(this, view, open);
    }
}
