package font.tables;

/** A dynamic-section entry (tag, value). */
public abstract class TableEntry {
    /**
     * Kept as long to fit both 32- and 64-bit entries.
     */
    public long first;
    public long second;
}
