/*
 * Supplies a value for a Lottie property. computeValue loads the frame range, start and end values
 * and progress into one LottieFrameInfo. It passes that to getValue, which here returns the stored
 * value unchanged. A subclass can override getValue to compute its result from the frame info.
 */
package keyframe;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

public class ValueAnimation {
    /**
     * A single instance is overwritten by every computeValue call instead of allocating a new one
     * each frame.
     */
    private final LottieFrameInfo valueHelper = new LottieFrameInfo();

    protected Object value;
    private LottieValueCallback valueCallback;

    public ValueAnimation(Object value) {
        this.value = value;
    }

    public Object getValue(LottieFrameInfo helper) {
        return value;
    }

    public final void setValueCallback(LottieValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    public final Object computeValue(float startFrame, float endFrame, Object startValue, Object endValue,
                                     float startProgress, float endProgress, float progress) {
        return getValue(valueHelper.set(
                startFrame, endFrame, startValue, endValue, startProgress, endProgress, progress));
    }
}
