package com.belsatro.sdk.activity.content.article;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that extends the extra layout space to cover the views tagged as edges.
 *
 * @see #calculateExtraLayoutSpace(RecyclerView.State, int[])
 */
public class BelsatroArticleLayoutManager extends LinearLayoutManager {

    public BelsatroArticleLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    /**
     * Calls the super implementation first and then widens the extra layout space so that it
     * reaches from the highest top to the lowest bottom of the views tagged as edges.
     */
    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraSpace) {
        super.calculateExtraLayoutSpace(state, extraSpace);

        // Both bounds start at zero, so top only goes negative for tagged views above the list and
        // bottom only grows past zero.
        int top = 0;
        int bottom = 0;
        for(int position = 0; position < getChildCount(); position++) {
            View view = getChildAt(position);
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
        // Extra space below is how far the lowest tagged bottom reaches past the height; a bottom of
        // 1200 with a height of 1000 gives 200.
        extraSpace[1] = bottom - getHeight();
    }
}
