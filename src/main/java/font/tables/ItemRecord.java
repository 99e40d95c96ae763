package font.tables;

/** A section header (its info field). */
public abstract class ItemRecord {
    /**
     * One value per section header, filled by FontHeader.readItem.
     */
    public long value;
}
