/*
 * Adds no parsing of its own: each method hands the buffer and offset straight to the matching
 * ElfParser read, so results and IOExceptions are the superclass's.
 */
package font.tables;

import com.getkeepsafe.relinker.elf.ElfParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ReLinker's ElfParser, with its half/word/long reads under the names the headers use.
 */
public class ByteReader extends ElfParser {
    public ByteReader(File file) throws FileNotFoundException {
        super(file);
    }

    public int readShort(ByteBuffer buffer, long offset) throws IOException {
        return readHalf(buffer, offset);
    }

    public long readInt(ByteBuffer buffer, long offset) throws IOException {
        return readWord(buffer, offset);
    }

    /**
     * Overridden only to give the inherited read public access.
     */
    @Override
    public long readLong(ByteBuffer buffer, long offset) throws IOException {
        return super.readLong(buffer, offset);
    }
}
