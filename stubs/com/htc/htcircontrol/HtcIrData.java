// Stand-in for the HTC IR SDK's HtcIrData (an IR command sent to HTC's CIR service): repeat count, carrier frequency, pulse frame.
package com.htc.htcircontrol;

import java.io.Serializable;

public class HtcIrData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int repeatCount;
    private final int frequency;
    private final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame;
    }

    public int[] getFrame() {
        return frame;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getRepeatCount() {
        return repeatCount;
    }
}
