/*
 * Shows the splash_fragment layout and gives its base class a splash duration of 400, which the
 * base class then uses.
 */
package com.belsatro.app.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.studio.R;
import com.belsatro.studio.splash.AbstractSplashFragment;

public class BelsatroStudioSplashScreenFragment extends AbstractSplashFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates through the fragment's context instead of the supplied inflater, without
        // attaching to the container.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.splash_fragment, container, false);
        return layout;
    }

    @Override
    protected long getSplashDuration() {
        return 400;
    }
}
