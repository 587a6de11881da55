package com.belsatro.sdk.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.ui2.ClickDispatcher;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An AutoCompleteTextView whose filtering can be switched off and which filters again when it gains focus.
 */
public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public boolean filterEnabled = true;

    public InstantAutoComplete(Context context, @Nullable AttributeSet attrs) {
        // Default style 0 is passed explicitly instead of the platform's autocomplete style.
        super(context, attrs, 0);

        setOnClickListener(new ClickDispatcher(this, 26));
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

        Editable text = getText();
        // display suggestions again when focus is gained and there is text to filter with
        if (hasFocus && getAdapter() != null && !TextUtils.isEmpty(text) && getVisibility() == VISIBLE) {
            performFiltering(text, 0);
        }
    }

    @Override
    public boolean enoughToFilter() {
        // Any non-empty text is enough, replacing the usual minimum character threshold; hidden
        // views never filter.
        return getVisibility() == VISIBLE && !TextUtils.isEmpty(getText());
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        // When disabled, no filter runs even on focus or typing, so the adapter keeps whatever
        // content it was given.
        if (filterEnabled) {
            super.performFiltering(text, keyCode);
        }
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }
}
