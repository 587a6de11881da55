package com.belsatro.sdk.activity.content.article;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import e1.k0_2;

/**
 * Linear layout manager that extends the extra layout space to cover the views tagged as edges.
 *
 * @see #F0(k0_2, int[])
 */
public class BelsatroArticleLayoutManager extends LinearLayoutManager {

    public BelsatroArticleLayoutManager(int orientation) {
        super(orientation);
    }

    /**
     * Calls the super implementation first and then widens the extra layout space so that it
     * reaches from the highest top to the lowest bottom of the views tagged as edges.
     */
    @Override
    public final void F0(k0_2 state, int[] extraSpace) {
        super.F0(state, extraSpace);

        // Both bounds start at zero, so top only goes negative for tagged views above the list and
        // bottom only grows past zero.
        int top = 0;
        int bottom = 0;
        for(int position = 0; position < v(); position++) {
            View view = u(position);
            if(view != null) {
                Object tagObject = view.getTag(1631698906);
                if(tagObject != null && tagObject.equals(true)) {
                    if(top > view.getTop()) top = view.getTop();
                    if(bottom < view.getBottom()) bottom = view.getBottom();
                }
            }
        }

        // Negating top turns space above the list into a positive extra amount; with no tagged
        // view above, this is 0.
        extraSpace[0] = -top;
        // Extra space below is how far the lowest tagged bottom reaches past o; a bottom of 1200
        // with o at 1000 gives 200.
        extraSpace[1] = bottom - o;
    }
}
