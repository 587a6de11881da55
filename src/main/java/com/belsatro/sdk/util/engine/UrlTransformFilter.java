/*
 * Lets Linkify rewrite each matched link into its target URL by delegating to
 * TextUtilEngine.resolveUrl.
 */
package com.belsatro.sdk.util.engine;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class UrlTransformFilter implements Linkify.TransformFilter {
    @Override
    public String transformUrl(Matcher matcher, String url) {
        return TextUtilEngine.resolveUrl(matcher, url);
    }
}
