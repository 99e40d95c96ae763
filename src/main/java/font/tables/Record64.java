/*
 * Reads one index record at recordOffset + index * recordSize: key at +0, then value, flags and
 * string offset as 8-byte reads at +8, +16 and +40; recordOffset 1000, recordSize 48 and index 2
 * start it at 1096.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Record64 extends IndexRecord {

    public Record64( ByteReader reader, FontHeader header, long index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 8 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long position = header.recordOffset + ( index * header.recordSize );
        this.key = reader.readInt( buffer, position );
        this.value = reader.readLong( buffer, position + 8L );
        this.flags = reader.readLong( buffer, position + 16L );
        this.stringOffset = reader.readLong( buffer, position + 40L );
    }

}
