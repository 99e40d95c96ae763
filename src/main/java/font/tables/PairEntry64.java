/*
 * Reads one pair of 8-byte values from 16-byte entries at tableOffset + index * 16; index 2 at
 * tableOffset 100 reads first at 132 and second at 140.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PairEntry64 extends TableEntry {

    public PairEntry64( ByteReader reader, FontHeader header, long tableOffset, int index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 8 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long PairEntryOffset = tableOffset + ( index * 16 );
        this.first = reader.readLong( buffer, PairEntryOffset );
        this.second = reader.readLong( buffer, PairEntryOffset + 8 );
    }

}
