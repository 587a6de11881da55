/*
 * Mutable holder grouping a keyframe's start and end values, frames, fraction and per-axis
 * progress.
 */
package app.animation.keyframe;

public final class KeyframeValues {
   public Object endValue;
   public float endFrame;
   public float fraction;
   public float progressX;
   public float progressY;
   public float startFrame;
   public Object startValue;
}
