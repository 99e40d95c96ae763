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

    /** the pulse frame */
    public int[] b() {
        return frame;
    }

    /** the carrier frequency */
    public int c() {
        return frequency;
    }

    /** the repeat count */
    public int d() {
        return repeatCount;
    }
}
