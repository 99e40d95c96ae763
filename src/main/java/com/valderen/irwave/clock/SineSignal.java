/*
 * Renders a sine wave as pairs of 16-bit little-endian samples, the second of each pair being the
 * negation of the first. Phase persists across render calls, so consecutive renders continue one
 * wave.
 */
package com.valderen.irwave.clock;

import java.util.ArrayList;
import java.util.List;

public class SineSignal implements SignalSource
{

    private final int fullScale = 0x8000;
    private final int period;
    private final int step;
    private int phase = 0;
    private double phaseOffset = Math.PI / 10;
    private final int amplitude;

    public SineSignal(final int period, final int step, final double amplitude) {
        this.period = period;
        this.step = step;
        // Amplitude is clamped to 0..1 and scaled by 0x8000, so 1.0 gives 32768, which encode then
        // clips to 32767.
        this.amplitude = (int) (Math.min(Math.max(amplitude, 0), 1) * fullScale);
    }

    private byte[] encode(List<Double> ticks) {
        byte[] data = new byte[ticks.size() * 4];
        int index = 0;
        for (Double tick : ticks) {
            final int p1 = (int) (amplitude * tick);
            final int p2 = (int) (-tick * amplitude);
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
        List<Double> ticks = new ArrayList<>();
        // Normal gives +1, Inverted -1 and Silent 0, so Silent renders zeros of the same length.
        final double sign = modulation.tick(true).value();
        while (samples > 0) {
            final double value = sign * Math.sin(phaseOffset + phase * 2 * Math.PI / period);
            ticks.add(value);
            phase += step;
            // samples drops only when phase wraps, so it counts cycles rather than ticks: period
            // 10 and step 3 give ticks at phase 0, 3, 6 and 9, then phase becomes 2 and one cycle
            // is counted.
            if (phase >= period) {
                phase = phase - period;
                samples--;
            }
        }
        return encode(ticks);
    }
}
