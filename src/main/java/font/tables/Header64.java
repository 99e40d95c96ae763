/*
 * Same role as Header32 for the layout with 8-byte offset fields: an 8-byte buffer, record and
 * item table offsets read as longs at 32 and 40, the size fields moved to 54 through 62, and
 * 64-bit readers returned.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header64 extends FontHeader {

    private final ByteReader reader;

    public Header64( boolean isBE, ByteReader reader ) throws IOException {
        this.bigEndian = isBE;
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate( 8 );
        buffer.order( bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        // Only the table offset keeps position 16 from the 32-bit layout.
        this.tableOffset = reader.readShort( buffer, 16L );
        this.recordOffset = reader.readLong( buffer, 32L );
        this.itemOffset = reader.readLong( buffer, 40L );
        this.recordSize = reader.readShort( buffer, 54L );
        this.pairSize = reader.readShort( buffer, 56L );
        this.itemSize = reader.readShort( buffer, 58L );
        this.tableSize = reader.readShort( buffer, 60L );
        this.entrySize = reader.readShort( buffer, 62L );
    }

    /**
     * Each factory reads its entry straight from the file when called rather than caching it here.
     */
    @Override
    public TableEntry readPair( long stringsOffset, int index ) throws IOException {
        return new PairEntry64( reader, this, stringsOffset, index );
    }

    @Override
    public IndexRecord readRecord( long index ) throws IOException {
        return new Record64( reader, this, index );
    }

    @Override
    public ItemRecord readItem( int index ) throws IOException {
        return new Item64( reader, this, index );
    }

}
