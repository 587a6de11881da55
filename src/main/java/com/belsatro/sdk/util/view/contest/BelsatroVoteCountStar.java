/*
 * A star icon with a text label inflated from a layout, styled from two XML attributes: index 0
 * picks the color style and index 1 sets the label text. setColor maps style 1 to one color and
 * drawable pair and any other value to a default pair, applying the drawable to the icon and the
 * color to the label.
 */
package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;

import data.loader.StyleableIds;

/**
 * A custom view, icon star with text
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BelsatroVoteCountStar extends FrameLayout {

    public final ImageView starIcon;
    public final TextView label;

    public BelsatroVoteCountStar(@NonNull final Context context, @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(getContext()).inflate(2131558536, this, true);

        label = findViewById(R.id.Belsatro_Vote_Star_label);
        starIcon = findViewById(R.id.Belsatro_Belsatro_Vote_Star_icon);

        // Attributes are read without checking attributeSet for null. The array is recycled in
        // finally even if a setter throws.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableIds.iconAttrs);
        try {
            // A missing attribute gives 0, which selects the default style.
            setColor(a.getInteger(0, 0));
            setText(a.getString(1));
        }finally {
            a.recycle();
        }
    }

    public String getText(){
        // Returns null only when the label holds no text; otherwise the text is copied into a
        // String.
        if (label.getText() != null){
            return label.getText().toString();
        }
        return null;
    }

    /**
     * Sets the star icon and the text color.
     * Value 1 selects the alternative style, any other value the default style.
     * @param color
     */
    public void setColor(int color){

        int starColor;
        int starDrawable;

        // Only value 1 has its own case; every other value, including 0 and unknown values, uses
        // the default pair.
        switch (color){
            case 1:
                starColor = getResources().getColor(2131099712);
                starDrawable = 2131230895;
                break;
            default:
                starColor = getResources().getColor(2131099718);
                starDrawable = 2131230896;
                break;
        }

        starIcon.setImageResource(starDrawable);
        label.setTextColor(starColor);
    }

    public void setText(final String text){
        label.setText(text);
    }
}
