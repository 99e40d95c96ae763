package irtools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import signal.SignalData;
import signal.SignalType;

/** The headphone-jack waveform: half-carrier square bursts, right channel inverted, silent pauses. */
public class IrToolsTest {
    @Test
    public void rendersBurstsAsInvertedStereoAndPausesAsSilence() {
        // 2 carrier cycles on, 2 off at 24 kHz: one 12 kHz wave (4 frames of 48 kHz) each.
        byte[] pcm = IrTools.render(new SignalData(SignalType.Cycles, 24000, new int[]{2, 2}));

        // 8 frames (4 burst, 4 pause) of 4 bytes each: a 16-bit little-endian left sample, then a
        // right one.
        assertEquals(8 * 4, pcm.length);
        short left = (short) ((pcm[0] & 0xff) | (pcm[1] << 8));
        short right = (short) ((pcm[2] & 0xff) | (pcm[3] << 8));
        assertEquals(Short.MAX_VALUE, left);
        assertEquals(Short.MIN_VALUE, right);
        // Byte 8 is frame 2, the second half of the 12 kHz wave, so left has swung to the minimum.
        short laterLeft = (short) ((pcm[8] & 0xff) | (pcm[9] << 8));
        assertEquals(Short.MIN_VALUE, laterLeft);
        // Bytes 16 to 31 are the 4 pause frames, all zero.
        for (int i = 16; i < 32; i++) assertEquals(0, pcm[i]);
    }
}
