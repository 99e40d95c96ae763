/*
 * Reads one pair of 4-byte values from a table of 8-byte entries starting at tableOffset + index *
 * 8; index 2 at tableOffset 100 reads first at 116 and second at 120.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PairEntry32 extends TableEntry {

    public PairEntry32( ByteReader reader, FontHeader header, long tableOffset, int index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 4 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long PairEntryOffset = tableOffset + ( index * 8 );
        this.first = reader.readInt( buffer, PairEntryOffset );
        this.second = reader.readInt( buffer, PairEntryOffset + 4 );
    }
}
