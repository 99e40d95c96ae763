/*
 * Reads a binary header with 4-byte offset fields, in the byte order the caller gives, and hands
 * out the 32-bit record, item and pair readers that locate their data from its offsets and sizes.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header32 extends FontHeader {
    private final ByteReader reader;

    public Header32( boolean isBE, ByteReader reader ) throws IOException {
        this.bigEndian = isBE;
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate( 4 );
        buffer.order( bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        // Each field is read from a fixed absolute position; the four-byte buffer, set to the
        // header's byte order, is reused for every read.
        this.tableOffset = reader.readShort( buffer, 16L );
        this.recordOffset = reader.readInt( buffer, 28L );
        this.itemOffset = reader.readInt( buffer, 32L );
        this.recordSize = reader.readShort( buffer, 42L );
        this.pairSize = reader.readShort( buffer, 44L );
        this.itemSize = reader.readShort( buffer, 46L );
        this.tableSize = reader.readShort( buffer, 48L );
        this.entrySize = reader.readShort( buffer, 50L );
    }

    /**
     * The readers below receive this header so they share its byte order, offsets and entry sizes.
     */
    @Override
    public TableEntry readPair( long stringsOffset, int index ) throws IOException {
        return new PairEntry32( reader, this, stringsOffset, index );
    }

    @Override
    public IndexRecord readRecord( long index ) throws IOException {
        return new Record32( reader, this, index );
    }

    @Override
    public ItemRecord readItem( int index ) throws IOException {
        return new Item32( reader, this, index );
    }

}
