/*
 * A RelativeLayout that, when tapped, grows a translucent white circle from its centre over 200
 * ms, drawn above its children. When the animation ends it calls the OnRippleCompleteListener. The
 * shared radius and animating fields link the animator to dispatchDraw.
 */
package com.welvazo.generalremotelib.tools.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A clickable layout that plays a ripple from its centre when tapped and calls
 * OnRippleCompleteListener.onComplete when the ripple ends (the API of the open-source RippleView).
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final long DURATION = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onCompletionListener;
    private float radius;
    private boolean animating;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing by default; this is needed so invalidate redraws the
        // circle.
        setWillNotDraw(false);
        setClickable(true);
        // White with an alpha of 0x33, about 20 percent opacity.
        paint.setColor(0x33FFFFFF);
        // The tap is taken as this view's own click listener; a later setOnClickListener call
        // would replace it and the ripple would stop.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ripple();
            }
        });
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    private void ripple() {
        // A tap during a running ripple is ignored, so the listener is called once per ripple.
        if (animating) return;
        animating = true;
        // The radius grows to the longer side; for a 300×200 view that is 300, more than the 180
        // from the centre to a corner.
        final float max = Math.max(getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                radius = max * (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Reset before the listener runs, so the listener can start a new ripple.
                animating = false;
                radius = 0;
                invalidate();
                if (onCompletionListener != null) onCompletionListener.onComplete(RippleView.this);
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the circle covers them.
        if (animating) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
