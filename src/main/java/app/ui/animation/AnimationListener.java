package app.ui.animation;

/**
 * Start and end of an animation made by AnimationHelper.
 */
public interface AnimationListener {
    /**
     * Called by AnimationHelper's wrapper. Repeats have no callback.
     */
    void onAnimationStart();

    void onAnimationEnd();
}
