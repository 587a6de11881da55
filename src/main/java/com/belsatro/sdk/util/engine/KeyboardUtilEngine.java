package com.belsatro.sdk.util.engine;

import android.app.Activity;
import android.view.View;

/**
 * Soft keyboard control shared by the text engines; KeyboardHelper does the work.
 */
public interface KeyboardUtilEngine {

    void openKeyboard(Activity activity);

    void hideKeyboard(View view);

    /**
     * true shows the keyboard, false hides it.
     */
    void toggleKeyboard(View view, boolean visible);
}
