package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in for TouchImageView (not served): an image view with its current zoom in d (1 = not zoomed). */
public class TouchImageView extends AppCompatImageView {
    /**
     * Nothing here changes d, since this stub has no pinch zoom, unlike the library view.
     */
    public float d = 1.0F;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
