/*
 * The constructor loads one Animation that the setters then change in place, and getAnimation
 * hands out that same instance to start on a view. setListener adapts the framework listener to
 * the two-method AnimationListener and drops repeat events.
 */
package app.ui.animation;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a view animation from a resource and lets its timing and listener be set.
 */
public class AnimationHelper {

    private final Animation animation;

    public AnimationHelper(Activity activity, int animRes) {
        // loadAnimation throws Resources.NotFoundException when the id names no animation
        // resource.
        animation = AnimationUtils.loadAnimation(activity, animRes);
    }

    public void setDuration(int duration) {
        animation.setDuration(duration);
    }

    public void setStartOffset(long offset) {
        animation.setStartOffset(offset);
    }

    public void setListener(final AnimationListener listener) {
        // An Animation holds one listener, so each call replaces the previous one.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation a) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }

    public Animation getAnimation() {
        return animation;
    }
}
