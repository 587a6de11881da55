/*
 * Holds one animation segment between a start and end value, with its frame range, optional
 * interpolators and owning composition, and maps that frame range onto a 0 to 1 progress range
 * over the whole composition. Start and end progress are computed lazily on first request and
 * cached in fields, with Float.MIN_VALUE marking a value not yet computed; getEndProgress builds
 * on getStartProgress. Without a composition the keyframe spans the full 0 to 1 range. A keyframe
 * counts as static when it carries no interpolator of any kind.
 */
package app.animation.keyframe;

import app.animation.composition.AnimationComposition;
import app.animation.model.AnimatedValue;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
   public PointF endPoint;
   public Object endValue;
   /**
    * Cached result of getEndProgress; Float.MIN_VALUE means not yet computed.
    */
   public float endProgress;
   public final AnimationComposition composition;
   /**
    * Nullable; null makes the end progress 1.0, so the segment runs to the end of the composition.
    */
   public Float endFrame;
   public final float startFrame;
   /**
    * Interpolator for the whole value; may be null, in which case isStatic depends on the per-axis
    * interpolators.
    */
   public final Interpolator startInterpolator;
   public PointF startPoint;
   /**
    * Cached result of getStartProgress; Float.MIN_VALUE means not yet computed.
    */
   public float startProgress;
   public final Object startValue;
   public float cachedStartProgressX = -3987645.8F;
   public float cachedStartProgressY = -3987645.8F;
   public int cachedStartFrameX = 784923401;
   public int cachedStartFrameY = 784923401;
   public final Interpolator xInterpolator;
   public final Interpolator yInterpolator;

   /**
    * Point keyframe that can carry one interpolator for the whole value, separate x and y
    * interpolators, or both.
    */
   public Keyframe(AnimationComposition composition, PointF startValue, PointF endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.startPoint = null;
      this.endPoint = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.startInterpolator = interpolator;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   public Keyframe(AnimationComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.startPoint = null;
      this.endPoint = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.startInterpolator = interpolator;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   /**
    * Per-axis keyframe with no end frame, so getEndProgress returns 1.0 whenever a composition is
    * set.
    */
   public Keyframe(AnimationComposition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.startPoint = null;
      this.endPoint = null;
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.startInterpolator = null;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = null;
   }

   /**
    * Constant keyframe: start and end hold the same value and there is no composition or
    * interpolator, so progress spans 0 to 1 and isStatic returns true.
    */
   public Keyframe(Object value) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.startPoint = null;
      this.endPoint = null;
      this.composition = null;
      this.startValue = value;
      this.endValue = value;
      this.startInterpolator = null;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }

   /**
    * Keyframe between two animated values without composition or interpolators; progress spans 0
    * to 1 and it counts as static.
    */
   public Keyframe(AnimatedValue startValue, AnimatedValue endValue) {
      this.startProgress = Float.MIN_VALUE;
      this.endProgress = Float.MIN_VALUE;
      this.startPoint = null;
      this.endPoint = null;
      this.composition = null;
      this.startValue = startValue;
      this.endValue = endValue;
      this.startInterpolator = null;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }

   public float getEndProgress() {
      if (this.composition == null) {
         return 1.0F;
      } else {
         // Computed once; later calls return the cached value.
         if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
               this.endProgress = 1.0F;
            } else {
               float startProgress = this.getStartProgress();
               float endFrame = this.endFrame;
               float startFrame = this.startFrame;
               AnimationComposition composition = this.composition;
               // Start progress plus the keyframe's frame length over the composition's frame
               // length; for a composition from 0 to 60 and a keyframe from 15 to 30 this gives
               // 0.25 + 15/60 = 0.5.
               this.endProgress = startProgress + (endFrame - startFrame) / (composition.endFrame - composition.startFrame);
            }
         }

         return this.endProgress;
      }
   }

   public float getStartProgress() {
      if (this.composition == null) {
         return 0.0F;
      } else {
         if (this.startProgress == Float.MIN_VALUE) {
            float startFrame = this.startFrame;
            AnimationComposition composition = this.composition;
            // Offset of the start frame within the composition, scaled by its length; a keyframe
            // starting at frame 15 in a composition from 0 to 60 gives 0.25.
            this.startProgress = (startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
         }

         return this.startProgress;
      }
   }

   /**
    * True only when none of the three interpolators is set.
    */
   public boolean isStatic() {
      return this.startInterpolator == null && this.xInterpolator == null && this.yInterpolator == null;
   }

   /**
    * Only startInterpolator is printed; the per-axis interpolators are left out.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder("Keyframe{startValue=");
      builder.append(this.startValue);
      builder.append(", endValue=");
      builder.append(this.endValue);
      builder.append(", startFrame=");
      builder.append(this.startFrame);
      builder.append(", endFrame=");
      builder.append(this.endFrame);
      builder.append(", interpolator=");
      builder.append(this.startInterpolator);
      builder.append('}');
      return builder.toString();
   }
}
