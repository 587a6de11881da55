package com.belsatro.sdk.util.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view inside a {@link BelsatroWebEmbedView} (layout id web_view). */
public class BelsatroWebView extends WebView {

    public BelsatroWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; without it the view cannot be inflated from XML.
     */
    public BelsatroWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
