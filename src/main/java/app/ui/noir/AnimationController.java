/*
 * Runs a two-step animation on NoIrDialog's message, action button and close button.
 * startAnimations plays the out animations, and when the message's animation ends its listener
 * plays the in animations. As the message slides in, its start listener switches all three views
 * to their second texts. The dialog's getters are read each time an animation fires, so the dialog
 * must have found its views before startAnimations is called.
 */
package app.ui.noir;

import app.ui.animation.AnimationHelper;
import app.ui.animation.AnimationListener;
import app.ui.resources.AnimIds;
import app.ui.resources.StringIds;

import android.app.Activity;

class AnimationController {

    private AnimationHelper titleAnimator;
    private AnimationHelper buttonAnimator;
    private AnimationHelper textAnimator;
    private AnimationHelper textSlideAnimator;

    private Activity activity;
    private NoIrDialog dialog;

    AnimationController(Activity activity, NoIrDialog dialog) {
        init(activity, dialog);
        setupAnimations();
    }

    private void init(Activity activity, NoIrDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

        // titleAnimator and textSlideAnimator use the in animation and the other two use the out
        // animation; titleAnimator serves both the action and the close button.
        titleAnimator = new AnimationHelper(activity, AnimIds.animationIn);
        buttonAnimator = new AnimationHelper(this.activity, AnimIds.animationOut);
        textAnimator = new AnimationHelper(this.activity, AnimIds.animationOut);
        textSlideAnimator = new AnimationHelper(this.activity, AnimIds.animationIn);
    }

    private AnimationListener createAnimationListener() {
        return new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Runs once the message has animated out and brings all three views back in.
                dialog.getActionButton().startAnimation(titleAnimator.getAnimation());
                dialog.getMessageText().startAnimation(textSlideAnimator.getAnimation());
                dialog.getCloseButton().startAnimation(titleAnimator.getAnimation());
            }

            @Override
            public void onAnimationStart() {

            }
        };
    }

    private void setupAnimations() {


        // The title animation waits 500 ms before running for 500 ms, so the buttons start coming
        // back 500 ms after the message does.
        titleAnimator.setDuration(500);
        titleAnimator.setStartOffset(500L);

        buttonAnimator.setDuration(500);
        textAnimator.setDuration(500);
        // Only the message's out animation drives the next step; the button animations have no
        // listener.
        textAnimator.setListener(createAnimationListener());
        textSlideAnimator.setListener(createTextListener());

    }

    private AnimationListener createTextListener() {

        return new AnimationListener() {
            @Override
            public void onAnimationEnd() {}

            @Override
            public void onAnimationStart() {
                // The texts change as the slide-in starts, so the new wording is what animates in.
                dialog.getMessageText().setText(activity.getString(StringIds.secondMessage));
                dialog.getActionButton().setText(activity.getString(StringIds.secondActionLabel));
                dialog.getCloseButton().setText(activity.getString(StringIds.secondCloseLabel));
            }
        };

    }

    void startAnimations() {
        // Each step reads the views from the dialog at that moment, so it needs findViews to have
        // run and dismiss not to have cleared them.
        dialog.getCloseButton().startAnimation(buttonAnimator.getAnimation());
        dialog.getActionButton().startAnimation(buttonAnimator.getAnimation());
        dialog.getMessageText().startAnimation(textAnimator.getAnimation());
    }
}
