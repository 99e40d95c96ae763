package signal;

/** Unit of a pattern's durations. */
public enum SignalType {
    /**
     * Matching the requested unit lets SignalData skip the conversion and copy the pattern.
     */
    Cycles,
    Microseconds
}
