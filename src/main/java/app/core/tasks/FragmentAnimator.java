/*
 * Chooses and loads the enter or exit animation for a fragment operation, and caches the result
 * after the first lookup. loadAnimation reads the operation's fragment and picks a resource from
 * the fragment's animation settings or, failing that, from its transition code. It then inflates
 * that resource as a view Animation or as an Animator, wrapped in an AnimationHolder. The
 * constructor stores the operation and spec in fields inherited from TransitionBase, and entering
 * together with the operation's final state decides which resource applies.
 */
package app.core.tasks;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.os.CancellationSignal;

import app.anim.AnimationHolder;
import app.res.AttributeResolver;
import app.ui.attrs.AnimationSettings;
import app.ui.attrs.ErrorFragment;
import app.ui3.TransitionBase;

/**
 * Holds the result of one animation lookup. animationLoaded and animation act as a cache, so the
 * lookup, which also resets fragment state, repeats only if animationLoaded is cleared.
 */
public final class FragmentAnimator extends TransitionBase {
    public final boolean entering;
    public AnimationHolder animation;
    public boolean animationLoaded;

    /**
     * operation must be a FragmentOperation by the time loadAnimation runs, because that method
     * casts it.
     */
    public FragmentAnimator(Operation operation, CancellationSignal animSpec, boolean isEntering) {
        this.operation = operation;
        this.spec = animSpec;
        this.entering = isEntering;
    }

    /**
     * Once animationLoaded is set, the cached holder is returned even when it is null, so a
     * fragment with no animation is not looked up again. A null result means no resource was
     * chosen, the view has a layout transition, or inflation produced nothing.
     */
    public final AnimationHolder loadAnimation(Context context) {
        AnimationHolder animationHolder = null;
        if (this.animationLoaded) {
            return this.animation;
        }
        FragmentOperation operation = (FragmentOperation) this.operation;
        ErrorFragment errorFragment = operation.fragment;
        // Only a final state of 2 counts as becoming visible; every other state is treated as
        // leaving.
        boolean isVisible = operation.finalState == 2;
        AnimationSettings animationSettings = errorFragment.animationSettings;
        int transition = animationSettings == null ? 0 : animationSettings.styleRes;
        int popEnterRes = 0;
        // The flags choose which settings resource to use: entering marks a pop, which uses the
        // pop resources; otherwise a fragment that becomes visible enters and one that leaves
        // exits. Without settings it stays 0.
        if (this.entering) {
            if (isVisible) {
                if (animationSettings != null) {
                    popEnterRes = animationSettings.popEnterRes;
                }
            } else if (animationSettings != null) {
                popEnterRes = animationSettings.popExitRes;
            }
        } else if (isVisible) {
            if (animationSettings != null) {
                popEnterRes = animationSettings.enterRes;
            }
        } else if (animationSettings != null) {
            popEnterRes = animationSettings.exitRes;
        }
        // The transition state is zeroed and the view tag is cleared before any resource is
        // chosen, so this happens on every first call, even when no animation results.
        errorFragment.setTransitionState(0, 0, 0, 0);
        ViewGroup viewGroup = errorFragment.fragmentView;
        if (viewGroup != null && viewGroup.getTag(2131363245) != null) {
            errorFragment.fragmentView.setTag(2131363245, null);
        }
        ViewGroup viewGroup2 = errorFragment.fragmentView;
        // A view that has its own layout transition gets no animation here; the holder stays null
        // and is still cached below.
        if (viewGroup2 == null || viewGroup2.getLayoutTransition() == null) {
            // without an explicit animation, pick a default one for the transition type
            if (popEnterRes == 0 && transition != 0) {
                // Each handled transition code maps to one resource for a fragment becoming
                // visible and one for leaving. Three codes use fixed resources, two read activity
                // animation attributes from the context theme, and any other nonzero code yields
                // -1.
                if (transition == 4097) {
                    popEnterRes = isVisible ? 2130837514 : 2130837515;
                } else if (transition != 4099) {
                    if (transition != 4100) {
                        if (transition != 8194) {
                            if (transition != 8197) {
                                popEnterRes = -1;
                            } else if (isVisible) {
                                popEnterRes = AttributeResolver.resolve(context, android.R.attr.activityCloseEnterAnimation);
                            } else {
                                popEnterRes = AttributeResolver.resolve(context, android.R.attr.activityCloseExitAnimation);
                            }
                        } else {
                            popEnterRes = isVisible ? 2130837510 : 2130837511;
                        }
                    } else if (isVisible) {
                        popEnterRes = AttributeResolver.resolve(context, android.R.attr.activityOpenEnterAnimation);
                    } else {
                        popEnterRes = AttributeResolver.resolve(context, android.R.attr.activityOpenExitAnimation);
                    }
                } else {
                    popEnterRes = isVisible ? 2130837512 : 2130837513;
                }
            }
            if (popEnterRes != 0) {
                // The resource type name decides the first loader: anim resources try
                // AnimationUtils first, and any other type goes straight to AnimatorInflater.
                boolean isAnimResource = "anim".equals(context.getResources().getResourceTypeName(popEnterRes));
                boolean loaded = false;
                if (isAnimResource) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(context, popEnterRes);
                        if (animation != null) {
                            animationHolder = new AnimationHolder(animation);
                        }
                        loaded = true;
                    } catch (Resources.NotFoundException e) {
                        // A missing resource is rethrown at once. Any other runtime failure is
                        // swallowed so the Animator attempt below still runs; a null Animation
                        // instead skips that attempt, because loaded is already true.
                        throw e;
                    } catch (RuntimeException e2) {
                    }
                }
                if (!loaded) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, popEnterRes);
                        if (animator != null) {
                            animationHolder = new AnimationHolder(animator);
                        }
                    } catch (RuntimeException e3) {
                        // If the Animator attempt fails for an anim resource, that failure is
                        // rethrown, since the Animation attempt already failed. Any other type
                        // gets a last try as an Animation, whose exceptions propagate.
                        if (isAnimResource) {
                            throw e3;
                        }
                        Animation animation2 = AnimationUtils.loadAnimation(context, popEnterRes);
                        if (animation2 != null) {
                            animationHolder = new AnimationHolder(animation2);
                        }
                    }
                }
            }
        }
        // The cache is filled only on a normal return; if an exception escapes above,
        // animationLoaded stays false and the next call tries again.
        this.animation = animationHolder;
        this.animationLoaded = true;
        return animationHolder;
    }
}
