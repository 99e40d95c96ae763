/*
 * Fades one image view in. attachImage stores a weak reference to the view and loads the fade-in
 * animation, and startFade posts the animation to the view's queue, making the view visible when
 * the animation begins. attachImage must be called before startFade.
 */
package app.prirevik;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.R;

class FadeInHelper
{
    /**
     * Weak, so the helper does not keep the view alive once it is gone.
     */
    private WeakReference<ImageView> imageRef;

    private Animation fadeAnimation;

    void reset()
    {

    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            imageRef.get().setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    void attachImage(Activity activity, ImageView iconView)
    {
        imageRef = new WeakReference<>(iconView);
        fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.remote_fade_in);
    }

    void startFade()
    {

        // The view must still exist at this call; the posted runnable checks again because it runs
        // later.
        imageRef.get().post(new Runnable() {
            @Override
            public void run() {
                if(imageRef.get() == null)
                    return;
                fadeAnimation.setAnimationListener(animationListener);
                imageRef.get().startAnimation(fadeAnimation);

            }
        });

    }
}
