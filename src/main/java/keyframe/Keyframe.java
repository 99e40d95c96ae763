/*
 * One animation segment: start and end values, start and end frames and an optional interpolator.
 * It maps frames to progress in the 0 to 1 range of a Lottie composition. The single-value
 * constructor has no composition and so covers the whole range, 0 to 1, with equal start and end.
 * Progress values are computed on first use and cached. Boxed start and end values are unboxed
 * lazily into primitive caches, each with its own unset marker.
 */
package keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe {
    public final Interpolator interpolator;
    public final float startFrame;

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one, and here it marks a
     * cache not yet computed.
     */
    private float cachedEndProgress = Float.MIN_VALUE;
    private float cachedStartProgress = Float.MIN_VALUE;

    public final Object startValue;
    public Object endValue;

    public Float endFrame;

    private final LottieComposition composition;
    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(Object value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean containsFrame(float frame) {
        // Half-open range, so a frame exactly at the end progress belongs to the next keyframe,
        // not this one.
        return frame >= getStartProgress() && frame < getEndProgress();
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (cachedEndProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                // A null endFrame means the segment runs to the end of the composition.
                cachedEndProgress = 1f;
            } else {
                // Example: composition start frame 0, duration 100 frames, startFrame 20, endFrame
                // 50 gives start progress 0.2 and end progress 0.2 + 30/100 = 0.5.
                cachedEndProgress = getStartProgress() + ((endFrame - startFrame) /
                        composition.getDurationFrames());
            }
        }
        return cachedEndProgress;
    }

    // Unboxed value caches; the sentinel value marks a cache that is not filled yet.
    private int endValueInt = 784923401;
    private float endValueFloat = -3.9876458E06F;

    public int getEndValueInt() {
        if (endValueInt == 784923401)
            endValueInt = ((Integer) endValue).intValue();
        return endValueInt;
    }


    public float getEndValueFloat() {
        if (endValueFloat == -3.9876458E06F)
            endValueFloat = ((Float) endValue).floatValue();
        return endValueFloat;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (cachedStartProgress == Float.MIN_VALUE) {
            // Measured from the composition's start frame, so a keyframe at the composition's
            // first frame has progress 0.
            cachedStartProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return cachedStartProgress;
    }

    private int startValueInt = 784923401;
    private float startValueFloat = -3.9876458E06F;

    public int getStartValueInt() {
        if (startValueInt == 784923401)
            startValueInt = ((Integer) startValue).intValue();
        return startValueInt;
    }


    public float getStartValueFloat() {
        // startValue must be a Float here, or the cast throws ClassCastException.
        if (startValueFloat == -3.9876458E06F)
            startValueFloat = ((Float) startValue).floatValue();
        return startValueFloat;
    }

    /**
     * True for keyframes built from a single static value, whose interpolator is always null.
     */
    public boolean hasNoInterpolator() {
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
