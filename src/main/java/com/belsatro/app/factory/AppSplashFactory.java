/*
 * Supplies the app's splash screen: each call to makeSplashFragment builds a new
 * BelsatroStudioSplashScreenFragment, so no instance is shared between calls.
 */
package com.belsatro.app.factory;

import com.belsatro.app.splash.BelsatroStudioSplashScreenFragment;
import com.belsatro.studio.splash.AbstractSplashFragment;
import com.belsatro.studio.splash.BelsatroSplashFactory;

public class AppSplashFactory implements BelsatroSplashFactory {

    private static final String TAG = "AppSplashFactory";

    @Override
    public AbstractSplashFragment makeSplashFragment() {
        return new BelsatroStudioSplashScreenFragment();
    }

}
