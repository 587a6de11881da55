/*
 * Static entry point to the SDK's utility engines. Engines with no target are built once in static
 * fields and the same instance goes to every caller, so state inside them, such as ApiUtilEngine's
 * retry counts, is shared across the process. Accessors that take a target (a URL, bundle,
 * ImageView, TextView, View or style) and style() with no argument build a new engine on each
 * call. Several names are overloaded with different return types, such as link() against
 * link(String).
 */
package com.belsatro.sdk.util.engine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

public class BelsatroUtil {
    private static final SimpleImageUtilEngine simpleImageEngine = new SimpleImageUtilEngine();
    private static final LifecycleUtilEngine simpleLifecycleEngine = new LifecycleUtilEngine();
    private static final SimpleTextUtilEngine simpleTextEngine = new SimpleTextUtilEngine();
    private static final SimpleViewUtilEngine simpleViewEngine = new SimpleViewUtilEngine();
    private static final TimeUtilEngine simpleTimeEngine = new TimeUtilEngine();
    private static final ColorUtilEngine simpleColorEngine = new ColorUtilEngine();
    /**
     * The single ApiUtilEngine that request classes reach through api(), for example for
     * makeServerXUrl.
     */
    private static final ApiUtilEngine simpleApiEngine = new ApiUtilEngine();
    private static final FileUtilEngine simpleFileEngine = new FileUtilEngine();
    private static final ShareUtilEngine simpleShareEngine = new ShareUtilEngine();
    private static final SimpleLinkEngine simpleLinkEngine = new SimpleLinkEngine();
    private static final SimpleMathEngine simpleMathEngine = new SimpleMathEngine();
    private static final WebUtilEngine simpleWebEngine = new WebUtilEngine();


    /*
     * API Utility Management
     */
    public static ApiUtilEngine api() {
        return simpleApiEngine;
    }

    /*
     * Color Utility Management
     */
    public static ColorUtilEngine color() {
        return simpleColorEngine;
    }

    /*
     * File Utility Management
     */
    public static FileUtilEngine file() {
        return simpleFileEngine;
    }

    /*
     * Image Utility Management
     */
    public static SimpleImageUtilEngine image() {
        return simpleImageEngine;
    }

    /*
     * Lifecycle Utility Management
     */
    public static LifecycleUtilEngine lifecycle() {
        return simpleLifecycleEngine;
    }

    /*
     * Link Utility Management
     */
    public static LinkEngine link(String intoUrl) {
        // A new LinkEngine per call, unlike link(), which returns the shared SimpleLinkEngine.
        return new LinkEngine(intoUrl);
    }

    public static LinkEngine link(Bundle bundle) {
        return new LinkEngine(bundle);
    }

    /*
     * Share Utility Management
     */
    public static ShareUtilEngine share() {
        return simpleShareEngine;
    }

    /*
     * Text Utility Management
     */
    public static SimpleTextUtilEngine text() {
        return simpleTextEngine;
    }

    /*
     * Time Utility Management
     */
    public static TimeUtilEngine time() {
        return simpleTimeEngine;
    }

    /*
     * Web Utility Management
     */
    public static WebUtilEngine web() {
        return simpleWebEngine;
    }


    /*
     * Image Util Engine Management
     */
    public static ImageUtilEngine image(ImageView imageView) {
        // Same name as image() but returns a fresh ImageUtilEngine bound to imageView, not the
        // shared SimpleImageUtilEngine.
        return new ImageUtilEngine(imageView);
    }

    /*
     * Link Utility Management
     */
    public static SimpleLinkEngine link() {
        return simpleLinkEngine;
    }


    /*
     * Style Utility Management
     */
    public static StyleUtilEngine style() {
        // Both style accessors build a new StyleUtilEngine each time; there is no shared style
        // engine.
        return new StyleUtilEngine();
    }

    public static StyleUtilEngine style(BelsatroStyle style) {
        return new StyleUtilEngine(style);
    }

    /*
     * Text Utility Management
     */
    public static TextUtilEngine text(TextView textView) {
        // Returns a new TextUtilEngine for textView, while text() with no argument gives the
        // shared SimpleTextUtilEngine.
        return new TextUtilEngine(textView);
    }


    /*
     * View Utility Management
     */
    public static SimpleViewUtilEngine view() {
        return simpleViewEngine;
    }

    public static <V extends View> ViewUtilEngine<V> view(V view) {
        // The type parameter carries the view's own type into the returned engine.
        return new ViewUtilEngine<>(view);
    }

    /*
     * Math Utility Management
     */
    public static SimpleMathEngine math() {
        return simpleMathEngine;
    }
}
