/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's or activity's context. Every step that needs that service is skipped quietly when it is
 * null, so the calls never throw for a missing service.
 */
package com.belsatro.sdk.util.engine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for showing, hiding and toggling the soft keyboard.
 */
public abstract class KeyboardHelper {

    public static void hideKeyboard(KeyboardUtilEngine engine, View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(KeyboardUtilEngine engine, Activity activity) {
        // A null activity returns at once, before any service lookup.
        if (activity == null) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void setKeyboardVisible(KeyboardUtilEngine engine, View view, boolean focusAndShow) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusAndShow) {
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus; if the manager is null, focus still moves but no keyboard is shown.
            view.requestFocus();
            if (imm != null) imm.showSoftInput(view, 0);
        }
        else {
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
