package app.anim;

import android.animation.Animator;
import android.view.animation.Animation;

/** A loaded fragment animation: either a view Animation or an Animator, the other one null. */
public final class AnimationHolder {
    public final Animation animation;
    public final Animator animator;

    /**
     * Each constructor sets exactly one field, so callers test which one is non-null.
     */
    public AnimationHolder(Animation animation) {
        this.animation = animation;
        this.animator = null;
    }

    public AnimationHolder(Animator animator) {
        this.animation = null;
        this.animator = animator;
    }
}
