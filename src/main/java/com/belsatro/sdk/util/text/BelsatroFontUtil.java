/*
 * Resolves a font name and style to a Typeface and applies it to TextViews, caching each resolved
 * face under a "name-style" key. It is a process-wide singleton: init() must run once before
 * getInstance(), and either call out of that order throws IllegalStateException. A lookup tries
 * the cache first, then the optional customizer, then a fixed map of family aliases that falls
 * back to Typeface.DEFAULT. Style strings "normal", "bold" and "italic" become Typeface style
 * ints, and any other string becomes normal.
 */
package com.belsatro.sdk.util.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class BelsatroFontUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyleInt {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyleString {

    }

    private static final int FONTSTYLE_NORMAL = Typeface.NORMAL;

    private static final String FONTSTYLE_BOLD_STRING = "bold";

    private static final String FONTSTYLE_NORMAL_STRING = "normal";

    private static final String FONTSTYLE_ITALIC_STRING = "italic";

    private static final String TAG = "CFU";

    private static BelsatroFontUtil instance;

    /**
     * Cache keyed by font name and style int. For example, serif bold is stored under "serif-1"
     * because Typeface.BOLD is 1.
     */
    private final Map<String, Typeface> typeFaceMap = new HashMap<>();

    /**
     * Optional hook that is asked before the built-in aliases. Any exception it throws is logged
     * and treated as no result.
     */
    @Nullable
    private BelsatroFontCustomizer fontCustomizer;

    @SuppressLint("DefaultLocale")
    private void addTypeface(String name, int style, Typeface typeface) {
        // This key format must match the one read in getTypeface, or cached faces are never found.
        typeFaceMap.put(String.format("%s-%d", name, style), typeface);
    }

    /**
     * Never returns null. Every switch branch assigns a face, and unknown names get DEFAULT. A
     * null font throws NullPointerException at the string switch, so callers pass only non-empty
     * names. It uses the context from BelsatroSettings, not the caller's context.
     */
    private Typeface getFont(String font, int style) {
        Typeface typeFace = null;
        if(fontCustomizer != null) {
            try {
                typeFace = fontCustomizer.getTypeFace(BelsatroSettings.getContext(), font, style);
            } catch(Exception e) {
                Logger2.e(e, TAG, "Error loading font[%s] style[%s]", font, style);
            }
        }

        if(typeFace == null) {
            switch(font) {
                case "serif":
                    typeFace = Typeface.SERIF;
                    addTypeface(font, style, typeFace);
                    break;

                case "mono-space":
                case "mono":
                case "monospace":
                    typeFace = Typeface.MONOSPACE;
                    addTypeface(font, style, Typeface.MONOSPACE);
                    break;

                case "sansserif":
                case "sans-serif":
                case "sans_serif":
                case "sans":
                    typeFace = Typeface.SANS_SERIF;
                    addTypeface(font, style, typeFace);
                    break;

                case "default":
                case "normal":
                // Any unrecognised name is cached as DEFAULT for that style. For example, "Roboto"
                // with no customizer result is cached this way, so later lookups for it hit the
                // cache and never ask the customizer again.
                default:
                    typeFace = Typeface.DEFAULT;
                    addTypeface(font, style, typeFace);
                    break;
            }
        }

        if(typeFace != null) Logger2.d(TAG, "getFont(%s) name[%s]", font, font);
        else Logger2.d(TAG, "No font for: %s", font);
        return typeFace;
    }

    @MainThread
    public static BelsatroFontUtil getInstance() {
        if(instance == null) throw new IllegalStateException("CFU has not been initialized!");
        return instance;
    }

    @SuppressLint("DefaultLocale")
    private Typeface getTypeFace(Context context, String typeFaceName, int style) {
        Typeface typeFace = getTypeface(typeFaceName, style);
        if(typeFace != null) return typeFace;

        if(fontCustomizer != null) {
            try {
                typeFace = fontCustomizer.getTypeFace(context, typeFaceName, style);
            } catch(Exception e) {
                Logger2.e(e, TAG, "Error loading font[%s] style[%s]", typeFaceName, style);
            }
        }

        if(typeFace == null) typeFace = getFont(typeFaceName, style);
        if(typeFace != null) addTypeface(typeFaceName, style, typeFace);
        return typeFace;
    }

    @SuppressLint("DefaultLocale")
    private Typeface getTypeface(String typeFaceName, int style) {
        return typeFaceMap.get(String.format("%s-%d", typeFaceName, style));
    }

    public static void init() {
        // init() may run only once. A second call throws instead of replacing the instance.
        if(instance != null) throw new IllegalStateException("CFU is already initialized");
        instance = new BelsatroFontUtil();
    }

    public void setFont(@NonNull TextView textView, @Nullable String font) {
        setFont(textView, font, FONTSTYLE_NORMAL);
    }

    /**
     * A null style gives normal. Otherwise the style comes from the text_style string via the
     * String overload.
     */
    public int getFontStyle(@Nullable BelsatroStyle style) {
        if(style == null) return FONTSTYLE_NORMAL;
        return getFontStyle(style.getText_style());
    }

    /**
     * Replacing the customizer does not clear typeFaceMap, so names already resolved keep their
     * cached faces.
     */
    public void setFontCustomizer(@Nullable BelsatroFontCustomizer fontCustomizer) {
        this.fontCustomizer = fontCustomizer;
    }

    /**
     * Walks the view tree recursively and sets the font on every TextView in it with normal style.
     * A TextView passed as the root is set directly. Views that are neither TextView nor ViewGroup
     * are skipped.
     */
    public void setGroupFont(@Nullable View group, @Nullable String font) {
        if(group == null) return;

        if(group instanceof TextView) {
            setFont((TextView)group, font);
            return;
        }

        if(!(group instanceof ViewGroup)) return;
        ViewGroup viewGroup = (ViewGroup)group;
        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if(v instanceof TextView) {
                setFont((TextView)v, font);
            } else if(v instanceof ViewGroup) {
                setGroupFont(v, font);
            }
        }
    }

    public void setFont(@NonNull TextView textView, @Nullable String font, @Nullable String fontStyle) {
        setFont(textView, font, getFontStyle(fontStyle));
    }

    /**
     * Matching is case-sensitive, so "Bold" gives normal. Example: "italic" returns
     * Typeface.ITALIC (2), and null or "" returns normal (0).
     */
    public @FontStyleInt int getFontStyle(@Nullable @FontStyleString String fontStyle) {
        if(TextUtils.isEmpty(fontStyle)) return FONTSTYLE_NORMAL;
        switch(fontStyle) {
            case FONTSTYLE_NORMAL_STRING:
                return Typeface.NORMAL;
            case FONTSTYLE_BOLD_STRING:
                return Typeface.BOLD;
            case FONTSTYLE_ITALIC_STRING:
                return Typeface.ITALIC;
            default:
                return FONTSTYLE_NORMAL;
        }
    }

    /**
     * An empty font name applies the default family in the requested style and leaves the view tag
     * untouched. Otherwise the resolved face is applied with the style, and the font name is
     * stored as a tag under belsatro_text_util_tag_id.
     */
    public void setFont(@NonNull TextView textView, @Nullable String font, @FontStyleInt int fontStyle) {
        Context context = textView.getContext();
        if(TextUtils.isEmpty(font)) {
            // Typeface.create with a null family yields the default family in the given style.
            textView.setTypeface(Typeface.create((Typeface)null, fontStyle));
            return;
        }

        Typeface typeFace = getTypeFace(context, font, fontStyle);
        if(typeFace != null) {
            textView.setTypeface(typeFace, fontStyle);
            textView.setTag(R.id.belsatro_text_util_tag_id, font);
        } else textView.setTypeface(Typeface.create((Typeface)null, fontStyle));
    }

}
