/*
 * Reads one index record at recordOffset + index * recordSize, taking key, value, flags and string
 * offset as 4-byte fields at +0, +4, +8 and +20; recordOffset 1000, recordSize 24 and index 3
 * start the record at 1072.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Record32 extends IndexRecord {

    public Record32( ByteReader reader, FontHeader header, long index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 4 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long recordStart = header.recordOffset + ( index * header.recordSize );
        this.key = reader.readInt( buffer, recordStart );
        this.value = reader.readInt( buffer, recordStart + 4L );
        this.flags = reader.readInt( buffer, recordStart + 8L );
        this.stringOffset = reader.readInt( buffer, recordStart + 20L );
    }

}
