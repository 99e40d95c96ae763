/*
 * Renders a square wave as pairs of 16-bit little-endian samples taken from each Level's value and
 * inverse. render flips the on/off state every half period and collects one Level per step; encode
 * scales them by the clamped amplitude. Phase persists across calls, but the state restarts from
 * the modulation's initialState on each call.
 */
package com.valderen.irwave.clock;

import java.util.ArrayList;
import java.util.List;

public class SquareSignal implements SignalSource
{

    private final int fullScale = 0x8000;
    private final int halfPeriod;
    private final int step;
    private int phase = 0;
    private final int amplitude;

    public SquareSignal(final int period, final int step, final double amplitude) {
        // Integer division, so an odd period loses one unit: period 9 gives halfPeriod 4.
        this.halfPeriod = period / 2;
        this.step = step;
        this.amplitude = (int) (Math.min(Math.max(amplitude, 0), 1) * fullScale);
    }

    private byte[] encode(List<Level> ticks) {
        byte[] data = new byte[ticks.size() * 4];
        int index = 0;
        for (Level tick : ticks) {
            final int p1 = (int) (tick.value() * amplitude);
            final int p2 = (int) (tick.inverse() * amplitude);
            encode(data, index, p1);
            encode(data, index + 2, p2);
            index += 4;
        }


        return data;
    }

    private void encode(byte[] buffer, int offset, int sample) {
        final int range = 0x7fff;
        sample = Math.min(range, sample);
        sample = Math.max(-fullScale, sample);
        buffer[offset] = (byte) (sample & 0xFF);
        buffer[offset + 1] = (byte) ((0xFFFF & sample) >> 8);
    }

    @Override
    public byte[] render(int samples, Modulation modulation) {
        List<Level> ticks = new ArrayList<>();
        boolean value = modulation.initialState;
        while (samples > 0) {
            ticks.add(modulation.tick(value));
            phase += step;
            if (phase >= halfPeriod) {
                phase = phase - halfPeriod;
                value = !value;
                // A cycle counts only when the state returns to initialState, after two half
                // periods: period 8 and step 1 yield 8 ticks per counted sample.
                if (value == modulation.initialState) {
                    samples--;
                }
            }
        }
        return encode(ticks);
    }
}
