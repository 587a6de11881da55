/*
 * Shows an ImageRequest either as a Lottie animation whose JSON travels in the request's extras,
 * or as a static image passed to ImageLoader. setImage reads the extras Bundle and sets the repeat
 * count, the pause and auto-play flags and the min/max frame range, then either starts or pauses
 * playback. Touches can go to the parent and always go to the gesture detector in gestureHelper; a
 * confirmed single tap calls the click listener and then toggles playback. savedFrame is shared
 * between tap-pause and startPlayback and is reset by each new request. onMeasure either keeps a
 * fixed width-to-height ratio or caps the height.
 */
package com.belsatro.sdk.service.image;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger2;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import gestures.GestureHandler;

import image.ImageLoader;
import image.ImageRequest;

import app.archive.MultiTypeWrapper;

public class BelsatroImageView extends BelsatroModifiableImageView implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {

    public ImageRequest imageRequest;
    /**
     * Frame saved when a tap pauses the animation; null means there is no frame to restore.
     */
    public Integer savedFrame = null;
    public String imageId;

    public View.OnClickListener clickListener;

    /**
     * With Integer.MAX_VALUE no measured height can exceed the cap, so the height is not limited.
     */
    public int maxHeight = Integer.MAX_VALUE;
    public boolean canPause = false;
    public boolean autoPlay = true;
    public boolean passTouchThrough = true;

    /**
     * Width divided by height; any value of 0 or below, such as the default -1, turns off the
     * ratio path in onMeasure.
     */
    public double imageScale = -1;

    /**
     * A field initializer runs after the super constructor, so getContext() already returns the
     * context here; the constructor and onTouchEvent both cast its payload to GestureHandler.
     */
    public final MultiTypeWrapper gestureHelper = new MultiTypeWrapper(getContext(), this);

    public BelsatroImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((GestureHandler) gestureHelper.payload).setDoubleTapListener(this);
    }

    public final void startPlayback() {
        playAnimation();
        // savedFrame is not cleared here, so every later call seeks to the same frame until
        // another tap-pause or setImage replaces it.
        if(savedFrame != null) {
            setFrame(savedFrame);
        }
        applyFrameRange();
    }

    private void setLottieAnimation(String value) {
        setAnimationFromJson(value, imageId);
    }

    //region == START Managed frame

    public final void applyFrameRange() {
        if(imageRequest == null) return;

        // Missing keys read as -1 and leave the limits unchanged; a min of 0 is accepted, but a
        // max of 0 is ignored because it must be above 0.
        if(imageRequest.extras.getInt("belsatro_animation_min_frame", -1) >= 0) {
            setMinFrame(imageRequest.extras.getInt("belsatro_animation_min_frame", -1));
        }
        if(imageRequest.extras.getInt("belsatro_animation_max_frame", -1) > 0) {
            setMaxFrame(imageRequest.extras.getInt("belsatro_animation_max_frame", -1));
        }
    }

    //endregion == END Managed frame

    //region == START auto Height
    public void setImageScale(double scale) {
        imageScale = scale;
    }

    @Override
    public void setMaxHeight(int value) {
        maxHeight = value;
        postInvalidate();
    }

    @Override
    public final boolean hasOnClickListeners() {
        // setOnClickListener stores the listener in this field instead of passing it to View, so
        // the check has to look here.
        return clickListener != null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        // Ratio path: for a measured width of 300 and a scale of 1.5 the height becomes (int)(300
        // / 1.5) = 200, and the cast drops any fraction. Both sizes are then forced with EXACTLY,
        // and the early return means maxHeight is ignored whenever a scale is set.
        if(imageScale > 0) {
            Logger2.d("BelsatroImageView", "width[%d] height[%d] scale[%.2f]", widthSize, heightSize, imageScale);
            int widthMeasured =  widthSize;
            int heightMeasured = (int)(widthMeasured / imageScale);
            int widthSpec = MeasureSpec.makeMeasureSpec(widthMeasured, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightMeasured, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        // Cap path: a measured height of 900 with maxHeight 600 is re-measured as exactly 600,
        // keeping the width; a height at or under the cap keeps the first measurement.
        if (heightSize > maxHeight) {
            Logger2.d("BelsatroImageView", "width[%d] height[%d] maxHeight[%d]", widthSize, heightSize, maxHeight);

            int widthMeasured =  widthSize;
            int heightMeasured = maxHeight;

            int widthSpec = MeasureSpec.makeMeasureSpec(widthMeasured, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightMeasured, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    //endregion == END auto Height

    //region == START click implementations
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent p1) {
        // The listener runs before the playback toggle, and the tap is always reported as handled.
        if(clickListener != null) clickListener.onClick(this);

        // With canPause a tap toggles between pausing (after saving the frame) and resuming.
        // Without it, a tap can only start an animation that was not auto-played and is not
        // running; it never pauses.
        if(canPause) {
            if(isAnimating()) {
                savedFrame = getFrame();
                pauseAnimation();
            }else{
                startPlayback();
            }
        }else if(!autoPlay && !isAnimating()){
            startPlayback();
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setPassTouchTrough(boolean set) {
        passTouchThrough = set;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The raw event goes straight to the parent's onTouchEvent, not through dispatch, and this
        // view still handles it afterwards.
        if(passTouchThrough) {
            Logger2.log("BelsatroImageView", "onTouch: %s", 0, false, event.getAction());
            // Let the parent see the touch as well
            View parent = (View)getParent();
            if(parent != null) parent.onTouchEvent(event);
        }
        ((GestureDetector) ((GestureHandler) gestureHelper.payload).detector).onTouchEvent(event);

        return super.onTouchEvent(event);
    }
    //endregion == END click implementations

    //region == START image requests
    public void setImage(ImageIdentifierInterface image) {
        setImage(BelsatroUtil.image().getImageChooser(image));
    }

    public void setImage(ImageRequest image) {
        imageRequest = image;
        // Cleared so a frame saved from the previous animation is not used to seek in the new one.
        savedFrame = null;
        // A null request clears the drawable and the animation; imageRequest is now null too, so
        // applyFrameRange does nothing.
        if(image == null){
            setImageDrawable(null);
            clearAnimation();
            return;
        }
        Bundle options = image.extras;
        imageId = options.getString("belsatro_image_id");
        String lottieData = options.getString("belsatro_lottie_json");
        // A missing or empty JSON string takes the static path through ImageLoader.
        if(!TextUtils.isEmpty(lottieData)) {
            // The repeat count defaults to -1 when the request does not set it.
            setRepeatCount(options.getInt("belsatro_animation_repeat_count", -1));
            // When the background flag is set, the request is also handed to ImageLoader before
            // the animation JSON is set.
            if(options.getBoolean("belsatro_animation_background", false)) ImageLoader.getInstance().display(image, this, false);
            setLottieAnimation(lottieData);
            canPause = options.getBoolean("belsatro_animation_can_pause", false);
            autoPlay = options.getBoolean("belsatro_animation_auto_play", true);
            // Without auto-play the animation stays paused until a tap starts it through
            // onSingleTapConfirmed.
            if(!autoPlay) {
                pauseAnimation();
            }else{
                startPlayback();
            }
            // startPlayback has already applied the frame range on the auto-play path; on the
            // paused path this is the only call that sets it.
            applyFrameRange();
        }else{
            ImageLoader.getInstance().display(image, this, false);
        }
    }
    //endregion == END image requests

    @Override
    public final boolean onDoubleTap(MotionEvent p1) {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent p1) {
        return true;
    }

    /**
     * Every gesture callback other than a confirmed single tap does nothing beyond returning true
     * or returning nothing.
     */
    @Override
    public final boolean onDown(MotionEvent p1) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent p1, MotionEvent p2, float p3, float p4) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent p1) {}

    @Override
    public final boolean onScroll(MotionEvent p1, MotionEvent p2, float p3, float p4) {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent p1) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent p1) {
        return true;
    }

}
