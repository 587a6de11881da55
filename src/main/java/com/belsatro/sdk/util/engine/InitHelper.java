/*
 * Starts loading the web intercepts on a background thread through StateHolder, passing the given
 * context to BelsatroUtil.link().
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;

import app.core.StateHolder;

public class InitHelper {

    public static void loadWebIntercepts(Context context) {
        StateHolder.executeInBackground(() -> BelsatroUtil.link().loadWebIntercepts(context));
    }

}
