/*
 * A radio group used as a page indicator: one non-clickable radio button per page, tinted with a
 * single colour, with the current page's button checked. The buttons list mirrors the RadioButton
 * children through onViewAdded and onViewRemoved, and setPageCount grows or shrinks it from the
 * end to match the requested count.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belsatro.sdk.R;

import java.util.ArrayList;

public class PageIndicatorView extends RadioGroup {
    public int currentPage;
    /**
     * Kept in insertion order, so the last element is the last indicator shown and is the first
     * removed when shrinking.
     */
    public final ArrayList<RadioButton> buttons = new ArrayList<>();
    public int color = Color.BLACK;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClipChildren(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioButton) {
            // addView in setPageCount reaches this method, which is how the adding loop there
            // grows the list and ends.
            buttons.add((RadioButton) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // When setPageCount already took the button out of the list, this removal finds nothing
        // and changes nothing.
        buttons.remove(child);
    }

    public void setColor(int color) {
        this.color = color;
        for (RadioButton button : buttons) {
            // Only existing buttons are retinted; buttons made later take the stored colour in
            // setPageCount.
            button.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    public void setPageCount(int pageCount) {
        // Drops buttons from the end until the count matches; a page count of 0 removes every
        // button.
        while (buttons.size() - pageCount > 0) {
            if (buttons.size() > 0) {
                this.removeView(buttons.remove(buttons.size() - 1));
            }
        }

        // Each pass adds one view, and onViewAdded appends it to buttons, so buttons.size() rises
        // until it equals pageCount.
        while (pageCount - buttons.size() > 0) {
            Context context = getContext();
            RadioButton rb = new RadioButton(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rb.setButtonDrawable(R.drawable.view_page_indicator_button);
            rb.setButtonTintMode(PorterDuff.Mode.SRC_IN);
            rb.setButtonTintList(null);

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            // Checked and unchecked states share one tint, so the tint itself does not mark the
            // current page.
            int[] colors = new int[]{color, color};
            ColorStateList myList = new ColorStateList(states, colors);
            rb.setButtonTintList(myList);
            rb.setClickable(false);
            this.addView(rb);
        }

        currentPage = currentPage;
        // With 3 pages and currentPage 0 the first button is checked; if currentPage is beyond the
        // new count nothing is checked.
        if (buttons.size() > currentPage) {
            buttons.get(currentPage).setChecked(true);
        }
    }
}
