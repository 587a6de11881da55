/*
 * Draws a row of star icons whose fill follows a fractional rating, and lets the user change that
 * rating by dragging across the stars. setWidth turns the view width, maxRating and starPadding
 * into starSize, a bitmap for each star style rendered at that size, and one Rect per slot in
 * starRects. updateRating snaps a value to stepSize and computes fillDestRect and fillSourceRect
 * for the last, possibly partial, star; onDraw paints the full stars, then that partial star, then
 * hollow stars over every slot. Touch moves update the rating silently, and lifting the finger
 * repeats the update with the listener flag set, while scrolling in the nearest ScrollableParent
 * is turned off for the length of the drag.
 */
package com.belsatro.sdk.util.view.contest;

import scrolling.ScrollableParent;

import app.core.StateHolder;

import app.contest.vote.FloatValueListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import image.ImageLoader;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;

import work.WorkCompletion;
import callback.TouchGestureListener;

import belsatro.sdk.core.BelsatroSdk;

import data.loader.StyleableIds;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BelsatroRatingBar extends View implements View.OnTouchListener {

    // Receives every touch event before the rating logic runs, so TouchGestureListener still sees
    // taps even when rating is disabled.
    public final GestureDetector gestureDetector;

    public final Drawable filledDrawable;
    public final Drawable hollowDrawable;

    // These bitmaps are rebuilt at starSize by setWidth. Until then they hold the drawables at
    // their intrinsic size.
    public @Nullable Bitmap filledBitmap;
    public @Nullable Bitmap hollowBitmap;

    /**
     * Last known width.
     */
    public int width;

    /**
     * Maximum votes per participant, taken from the rating config.
     */
    public int maxVotes = 0;

    public final Paint hollowPaint = new Paint();
    public final Paint filledPaint = new Paint();

    public float maxRating = 5;
    public float rating = 0;
    public float stepSize = 0.1f;
    public int starPadding = 0;
    public int starSize;

    // One Rect per star slot, rebuilt by setWidth. It stays empty until the first width is known.
    public final ArrayList<Rect> starRects = new ArrayList<>();
    public final Rect fillDestRect = new Rect();
    public final Rect fillSourceRect = new Rect();

    public boolean ratingEnabled = true;
    public boolean parentScrollingEnabled = true;

    @Nullable public FloatValueListener ratingListener;
    @Nullable public OnClickListener clickListener;

    public BelsatroRatingBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, new TouchGestureListener(this, 1));

        // The default padding comes from a dimension resource. Attribute index 3 can override it
        // below.
        this.starPadding = getResources().getDimensionPixelSize(2131165818);

        hollowPaint.setAntiAlias(true);
        hollowPaint.setFilterBitmap(true);
        //Hollow color
        hollowPaint.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, 2131099740),
                PorterDuff.Mode.SRC_IN));

        filledPaint.setAntiAlias(true);
        filledPaint.setFilterBitmap(true);
        //Filled color
        filledPaint.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, 2131099738),
                PorterDuff.Mode.SRC_IN));

        //Default star drawable
        hollowDrawable = ContextCompat.getDrawable(context, 2131231091);
        filledDrawable = ContextCompat.getDrawable(context, 2131231090);

        if (hollowDrawable != null) {
            this.hollowBitmap = Bitmap.createBitmap(
                    hollowDrawable.getIntrinsicWidth(),
                    hollowDrawable.getIntrinsicHeight(),
                    ImageLoader.BITMAP_CONFIG);
        }

        if (filledDrawable != null) {
            this.filledBitmap = Bitmap.createBitmap(
                    filledDrawable.getIntrinsicWidth(),
                    filledDrawable.getIntrinsicHeight(),
                    ImageLoader.BITMAP_CONFIG);
        }

        // Renders each drawable once into its bitmap so that onDraw only has to copy bitmaps.
        Canvas canvas = new Canvas(filledBitmap);
        filledDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        filledDrawable.draw(canvas);
        canvas = new Canvas(hollowBitmap);
        hollowDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        hollowDrawable.draw(canvas);

        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                // Attribute indexes 0 to 6 map to filled color, hollow color, rating enabled, star
                // padding, rating, max rating and step size. Attributes are applied in the order
                // they occur in the array, so a rating may be snapped to the default 0.1 step
                // before a step-size attribute is read.
                typedArray = context.obtainStyledAttributes(attrs, StyleableIds.borderAttrs, 0, 0);
                for (int i = 0; i < typedArray.getIndexCount(); i++) {
                    int attr = typedArray.getIndex(i);
                    if (attr == 5) {
                        setMaxRating(typedArray.getInteger(attr, 0));
                    } else if (attr == 4) {
                        updateRating(typedArray.getFloat(attr, 0F), false);
                    } else if (attr == 6) {
                        setStepSize(typedArray.getFloat(attr, 0));
                    } else if (attr == 1) {
                        setHollowColor(typedArray.getColor(attr, 0));
                    } else if (attr == 0) {
                        setFilledColor(typedArray.getColor(attr, 0));
                    } else if (attr == 2) {
                        setRatingEnabled(typedArray.getBoolean(attr, true));
                    } else if (attr == 3) {
                        setStarPadding(typedArray.getDimensionPixelSize(attr, starPadding));
                    }
                }
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // Replaces any layout params given by the parent with full width and wrap-content height.
        // setWidth later changes the height to the star size.
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setOnTouchListener(this);
    }

    public final void updateRating(float newRating, boolean callListener) {
        // Rounds to the nearest multiple of stepSize. For example, 2.37 with a step of 0.1 gives
        // round(23.7) = 24, so the rating becomes about 2.4.
        float diff = Math.round(newRating / stepSize);
        rating = diff * stepSize;

        int filledStarCount = (int) rating;
        float fillRemainder = rating - filledStarCount;

        Rect destinationRect = this.fillDestRect;
        Rect sourceRect = this.fillSourceRect;

        // A remainder of at most 0.05 counts as no partial star. In that case the fill rect covers
        // the last whole star instead.
        if (fillRemainder > 0.05f) {
            // Starts at the left edge of slot index filledStarCount, the one after the whole
            // stars. Its width is that fraction of starSize, and the source rect takes the same
            // fraction of the bitmap width. For example, rating 2.5 with size 204 and padding 10
            // gives left 438 and width 102.
            int leftDest = filledStarCount * starSize + (filledStarCount + 1) * starPadding;
            destinationRect.set(
                    leftDest,
                    starPadding,
                    leftDest + (int) (starSize * fillRemainder),
                    starPadding + starSize);
            if (filledBitmap != null) {
                sourceRect.set(
                        0,
                        0,
                        (int) (fillRemainder * filledBitmap.getWidth()),
                        filledBitmap.getHeight());
            }
        } else {
            // Places a full-size rect over slot filledStarCount - 1, the last whole star. For
            // example, rating 3 gives 3*pad + 2*size, the left edge of the third slot. For rating
            // 0 the rect falls left of the view, so nothing visible is drawn.
            int leftDest = filledStarCount * starPadding + (filledStarCount - 1) * starSize;
            destinationRect.set(
                    leftDest,
                    starPadding,
                    leftDest + starSize,
                    starPadding + starSize);
            if (filledBitmap != null) {
                sourceRect.set(
                        0,
                        0,
                        filledBitmap.getWidth(),
                        filledBitmap.getHeight());
            }
        }
        // The WorkCompletion is only handed to StateHolder when the caller asks for notification
        // and a listener is set. Touch moves pass false, and finger release passes true.
        if (callListener && ratingListener != null) {
            StateHolder.execute(
                    new WorkCompletion(this, 24));
        }

        // postInvalidate rather than invalidate, so this can be called from any thread.
        postInvalidate();
    }

    /**
     * Use this to bind VoteCount data to the rating bar.
     *
     * @param contestData     current contest
     * @param participantData the participant where vote count belongs to
     */
    public final void bindData(BelsatroContestData contestData, BelsatroParticipantData participantData) {
        if (contestData == null || participantData == null) {
            return;
        }

        // The rating config supplies both the star count and the vote limit; without it the bar
        // keeps its current settings.
        BelsatroRatingConfig ratingConfig = contestData.getContestConfig().getRating();
        if (ratingConfig != null) {
            maxRating = ratingConfig.getMaxRating();
            setMaxRating(ratingConfig.getMaxRating());
            if (width > 0) {
                // Rebuild star geometry for the new star count at the current width.
                int currentWidth = width;
                // setWidth returns early when the width is unchanged, so zeroing it first forces
                // the stars to be laid out again for the new maxRating.
                width = 0;
                setWidth(currentWidth);
            }
            maxVotes = ratingConfig.getMaxPerParticipant();
            // One step equals one vote. For example, 5 stars and 10 votes gives a step of 0.5, and
            // 3 of my votes map to 3/10*5 = 1.5 stars.
            setStepSize(maxRating / (float) maxVotes);
            updateRating((participantData.getVoteCountData().getMyVotes().getTotalCount() / (float) maxVotes) * maxRating, false);
        }
    }

    // Walks up the parent chain until it finds a ScrollableParent, and changes and records only
    // that one. The flag stays unchanged if the top of the chain is reached without finding one.
    public final void setParentScrolling(final ViewParent parent, final boolean scrollingEnabled) {
        if (parent == null) {
            return;
        }
        if (parent instanceof ScrollableParent) {
            ((ScrollableParent) parent).setScrollingEnabled(scrollingEnabled);
            parentScrollingEnabled = scrollingEnabled;
        } else {
            setParentScrolling(parent.getParent(), scrollingEnabled);
        }
    }

    public float getMaxRating() {
        return maxRating;
    }

    public int getMaxVotes() {
        return maxVotes;
    }

    public float getRating() {
        return rating;
    }

    public float getStepSize() {
        return stepSize;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // At first we will draw filled stars
        if (this.filledBitmap != null) {
            // First draw stars that are filled
            for (int i = 0; i < Math.min(rating - 1, starRects.size()); i++) {
                Rect destRect = starRects.get(i);
                canvas.drawBitmap(filledBitmap, null, destRect, filledPaint);
            }

            // Then draw star that is not yet fully filled
            canvas.drawBitmap(
                    filledBitmap,
                    fillSourceRect,
                    fillDestRect,
                    filledPaint);
        }

        // Hollow stars are drawn last, on top of every slot, including the filled ones.
        if (hollowBitmap != null) {
            // Draw all stars
            for (Rect destRect : starRects) {
                canvas.drawBitmap(hollowBitmap, null, destRect, hollowPaint);
            }
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Makes the height one star plus padding above and below. For example, width 1080, padding
        // 10 and 5 stars give (1080 - 60) / 5 = 204, so the height is 224.
        float calculatedWidth = width - starPadding * (maxRating + 1);
        int height = 2 * starPadding + (int) (calculatedWidth / maxRating);

        this.setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Compares with the stored width so that a size change caused by setWidth's own layout
        // update does not rebuild the stars again.
        if (w != width) {
            setWidth(w);
            postInvalidate();
        }
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final ViewParent parent = view.getParent();
        // Stops the direct parent from intercepting this gesture as soon as the first event
        // arrives.
        parent.requestDisallowInterceptTouchEvent(true);

        gestureDetector.onTouchEvent(event);

        if (!ratingEnabled) {
            return true;
        }

        // Handles multiple touches and every touch event other than the finger being released
        if (event.getPointerCount() > 1 || event.getAction() != MotionEvent.ACTION_UP) {
            float x1 = event.getX(0);
            float left = starRects.get(0).left;
            float x2 = starRects.get(starRects.size() - 1).right;

            // Check if touch point is absolute inside rating bar
            if (x1 >= left && x1 <= x2) {
                // Calculate touch point coordination
                x1 -= left;
                x2 = x2 - left;

                // Update rating and perform redraw
                float newRating = (x1 / x2) * maxRating;
                updateRating(Math.min(newRating, maxRating), false);
            }

        } else {
            // Last touch event (finger released) will make the rating listener notified
            updateRating(rating, true);

            if (parentScrollingEnabled == false) {
                setParentScrolling(getParent(), true);
            }
            return true;
        }
        // Turns off scrolling in the nearest ScrollableParent when a drag starts; it is turned
        // back on when the finger is released.
        if (parentScrollingEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrolling(getParent(), false);
        }
        return true;
    }

    /**
     * Sets both filled and hollow color
     *
     * @param color
     */
    public void setColor(int color) {
        hollowPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        filledPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    /**
     * Sets both filled and hollow color
     *
     * @param resId
     */
    public void setColorResource(@ColorRes int resId) {
        setColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Sets colors according to dark mode
     *
     * @param darkMode
     */
    public void setDarkMode(boolean darkMode) {
        if (darkMode) {
            setHollowColor(BelsatroSdk.getColorRes(2131099740));
            setFilledColor(BelsatroSdk.getColorRes(2131099738));
        } else {
            setHollowColor(BelsatroSdk.getColorRes(2131099739));
            setFilledColor(BelsatroSdk.getColorRes(2131099737));
        }
    }

    /**
     * Sets selected filled ratings color
     *
     * @param color
     */
    public void setFilledColor(int color) {
        filledPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    /**
     * Sets selected filled ratings color
     *
     * @param resId
     */
    public void setFilledColorResource(@ColorRes int resId) {
        setFilledColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Sets unselected ratings that are under filled ratings color
     *
     * @param color
     */
    public void setHollowColor(int color) {
        hollowPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    /**
     * Sets unselected ratings that are under filled ratings color
     *
     * @param resId
     */
    public void setHollowColorResource(int resId) {
        setHollowColor(ContextCompat.getColor(getContext(), resId));
    }

    // Only stores the count. The star rects and sizes stay as they are until setWidth runs again
    // with a different width.
    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener in clickListener and does not pass it to View, so the touch listener
        // set in the constructor stays in place.
        clickListener = l;
    }

    public void setOnRatingChangeListener(FloatValueListener listener) {
        ratingListener = listener;
    }

    @Keep
    public void setRating(float rating) {
        updateRating(rating, false);
    }

    /**
     * If false, the rating cannot be changed by touch
     *
     * @param isEnabled
     */
    public void setRatingEnabled(boolean isEnabled) {
        ratingEnabled = isEnabled;
    }

    // The new padding affects rects only on the next rebuild by setWidth or updateRating; this
    // call just redraws.
    public void setStarPadding(int padding) {
        this.starPadding = padding;
        postInvalidate();
    }

    // Takes effect on the next updateRating; the current rating is not snapped again.
    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setWidth(int newWidth) {
        // An unchanged width keeps the current bitmaps and rects. bindData zeroes the width first
        // when it needs a rebuild.
        if (this.width == newWidth) {
            return;
        }
        this.width = newWidth;

        // We know how many stars and padding between them. Therefore we can calculate star size
        float calculatedWidth = width - (starPadding * (maxRating + 1));
        starSize = (int) (calculatedWidth / maxRating);

        // Clear bitmap that stores star pic
        if (hollowBitmap != null) {
            // The old bitmaps are recycled and cleared before new ones are made. If the star size
            // is 0 or less they stay null, and onDraw then skips both star layers.
            hollowBitmap.recycle();
            hollowBitmap = null;
        }
        if (filledBitmap != null) {
            filledBitmap.recycle();
            filledBitmap = null;
        }

        if (starSize > 0) {
            // Create new star pic bitmaps to draw
            hollowBitmap = Bitmap.createBitmap(starSize, starSize, ImageLoader.BITMAP_CONFIG);
            filledBitmap = Bitmap.createBitmap(starSize, starSize, ImageLoader.BITMAP_CONFIG);

            Canvas canvas = new Canvas(filledBitmap);
            if (filledDrawable != null) {
                filledDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                filledDrawable.draw(canvas);
            }

            // Draw hollow star pic
            canvas = new Canvas(hollowBitmap);
            if (hollowDrawable != null) {
                hollowDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                hollowDrawable.draw(canvas);
            }
        }

        // Create star position rectangle collection
        starRects.clear();
        for (int i = 0; i < maxRating; i++) {
            // Slot i starts after i stars and i+1 paddings. For example, size 204 and padding 10
            // give 10..214 and 224..428.
            int left = (starSize * i) + (starPadding * (i + 1));
            starRects.add(new Rect(
                    left,
                    starPadding,
                    left + starSize,
                    starSize + starPadding));
        }

        // Adjust layout height
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        if (starSize > 0) {
            // Sets the height to the star size alone, without the vertical padding.
            layoutParams.height = starSize;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(layoutParams);
        // Recomputes the partial-star rects with the new starSize.
        updateRating(rating, false);
    }
}
