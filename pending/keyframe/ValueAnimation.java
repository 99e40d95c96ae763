package keyframe;

import callbacks.ValueCallback;

/**
 * Value source for an animated property. The base class always returns the fixed value; subclasses
 * may compute one from the frame data.
 */
public class ValueAnimation {
    private final FrameInfo valueHelper = new FrameInfo();

    protected Object value;
    private ValueCallback valueCallback;

    public ValueAnimation(Object value) {
        this.value = value;
    }

    public Object getValue(FrameInfo helper) {
        return value;
    }

    public final void setValueCallback(ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    public final Object computeValue(float startFrame, float endFrame, Object startValue, Object endValue,
                                     float startProgress, float endProgress, float progress) {
        // Reuses the single FrameInfo field for every call instead of allocating a new one.
        return getValue(valueHelper.set(
                startFrame, endFrame, startValue, endValue, startProgress, endProgress, progress));
    }
}
