package signal;

/**
 * An IR signal: carrier frequency in Hz and alternating on/off durations in the given unit.
 */
public class SignalData {
    public final SignalType type;
    public final int frequency;
    public final int[] pattern;

    public SignalData(SignalType type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** Durations in carrier cycles. */
    public int[] toCycles() {
        // Returns a copy either way, so callers cannot change the stored pattern.
        if (type == SignalType.Cycles) return pattern.clone();
        int[] out = new int[pattern.length];
        // The long cast keeps pattern × frequency from overflowing int. For example, 560 µs at
        // 38000 Hz gives 560 × 38000 / 1000000 = 21.28, rounded to 21 cycles.
        for (int i = 0; i < out.length; i++) out[i] = (int) Math.round(pattern[i] * (long) frequency / 1000000.0);
        return out;
    }

    /** Durations in microseconds: one cycle lasts 1000000 / frequency µs. */
    public int[] toMicroseconds() {
        if (type == SignalType.Microseconds) return pattern.clone();
        int[] out = new int[pattern.length];
        // For example, 21 cycles at 38000 Hz gives 21 × 1000000 / 38000 ≈ 552.6, rounded to 553
        // µs. A round trip can lose precision (560 → 21 → 553).
        for (int i = 0; i < out.length; i++) out[i] = (int) Math.round(pattern[i] * 1000000.0 / frequency);
        return out;
    }
}
