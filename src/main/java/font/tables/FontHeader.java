package font.tables;

import java.io.IOException;

/**
 * An ELF file header (ReLinker's Elf.Header): type, program/section header offsets, sizes and counts.
 */
public abstract class FontHeader {
    public boolean bigEndian;
    public int tableOffset;
    public long recordOffset;
    public long itemOffset;
    public int recordSize;
    public int pairSize;
    public int itemSize;
    public int tableSize;
    public int entrySize;

    /**
     * readPair reads a dynamic entry relative to stringsOffset; readRecord and readItem read
     * program and section headers by index.
     */
    public abstract TableEntry readPair(long stringsOffset, int index) throws IOException;

    public abstract IndexRecord readRecord(long index) throws IOException;

    public abstract ItemRecord readItem(int index) throws IOException;
}
