/*
 * Reads one item's value at itemOffset + index * itemSize + 44 in the header's byte order;
 * itemOffset 500, itemSize 64 and index 1 give 608.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Item64 extends ItemRecord {

    public Item64( ByteReader reader, FontHeader header, int index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 8 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long position = header.itemOffset + ( index * header.itemSize ) + 44L;
        this.value = reader.readInt( buffer, position );
    }

}
