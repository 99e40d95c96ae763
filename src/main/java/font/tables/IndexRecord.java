package font.tables;

/** A program header (type, offset, virtual address, memory size). */
public abstract class IndexRecord {
    /**
     * Kept as long to fit both 32- and 64-bit ELF layouts.
     */
    public long key;
    public long value;
    public long flags;
    public long stringOffset;
}
