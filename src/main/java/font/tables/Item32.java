/*
 * Reads one item's value from the item table at itemOffset + index * itemSize + 28; for example,
 * itemOffset 500, itemSize 32 and index 2 give 592.
 */
package font.tables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Item32 extends ItemRecord {

    public Item32( ByteReader reader, FontHeader header, int index ) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate( 4 );
        buffer.order( header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        long position = header.itemOffset + ( index * header.itemSize ) + 28L;
        this.value = reader.readInt( buffer, position );
    }

}
