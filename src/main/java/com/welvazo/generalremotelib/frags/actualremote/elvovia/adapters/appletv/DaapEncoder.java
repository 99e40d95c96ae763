/*
 * Serialises a tree of DaapNode values into tag-length-value bytes: a 4-byte tag, a 4-byte
 * big-endian length, then the value bytes or the encoded children. encodeNode writes every piece
 * reversed and walks children from last to first. encode then reverses the whole array once, which
 * puts every piece back in forward order. A root without a tag yields only its children's bytes.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class DaapEncoder {
    /**
     * Returns null instead of throwing when any leaf lacks a tag or a value. A leaf with tag cmcc
     * and value "0" comes out as the 4 tag bytes, then 00 00 00 01, then the single byte of "0".
     */
    public static byte[] encode(DaapNode daap){
        try {
            return reverseBytes(encodeNode(daap));
        }
        catch (Exception ex){ex.printStackTrace();}
        return null;
    }

    /**
     * Expects an even number of hex digits, and each pair becomes one byte, so "0a1F" gives 0x0A,
     * 0x1F.
     */
    private static byte[] hexToBytes(String data) {
        int length = data.length();
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length; i += 2)
            result[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4) + Character.digit(data.charAt(i + 1), 16));
        return result;
    }

    private static byte[] reverseBytes(byte[] bytes){
        // Works on a copy, so the caller's array is left unchanged.
        byte[] result = bytes.clone();
        for (int i=0; i<(result.length/2); i++) {
            byte temp = result[i];
            result[i] = result[result.length-1-i];
            result[result.length-1-i] = temp;
        }
        return result;
    }

    private static byte[] encodeNode(DaapNode daap) throws Exception {
        if (daap.children != null) {
            ByteBuffer childrenBuffer = ByteBuffer.allocate(0);
            for (int i=daap.children.size()-1;i>-1;i--) {
                byte[] child = encodeNode((DaapNode) daap.children.get(i));
                // Grows the buffer to exactly the bytes needed, so its capacity always equals the
                // bytes written and can later serve as the children's length.
                if (childrenBuffer.remaining() < child.length) {
                    ByteBuffer newChildrenBuffer = ByteBuffer.allocate(childrenBuffer.capacity() + child.length);
                    newChildrenBuffer.put(childrenBuffer.array());
                    childrenBuffer = newChildrenBuffer;
                }
                childrenBuffer.put(child);
            }
            if (daap.tag==null)
                return childrenBuffer.array();
            byte[] tagBytes = daap.tag.getBytes();
            // The container's length counts only the child bytes, not this node's own tag and
            // length fields.
            byte[] childSizeBytes = ByteBuffer.allocate(4).putInt(childrenBuffer.capacity()).array();
            ByteBuffer resultBuffer = ByteBuffer.allocate(childrenBuffer.capacity() + childSizeBytes.length + tagBytes.length);
            resultBuffer.put(childrenBuffer.array());
            // Length and tag are written reversed so that the single whole-array reversal in
            // encode restores big-endian length and readable tag order.
            resultBuffer.put(reverseBytes(childSizeBytes));
            resultBuffer.put(reverseBytes(tagBytes));
            return resultBuffer.array();
        }
        else {
            if (daap.value != null && daap.tag != null) {
                byte[] tagBytes = daap.tag.getBytes();
                byte[] valueBytes;
                if (daap.isHex) {
                    valueBytes = hexToBytes(daap.value);
                } else
                    valueBytes = daap.value.getBytes();
                byte[] valueSizeBytes = ByteBuffer.allocate(4).putInt(valueBytes.length).array();
                ByteBuffer resultBuffer = ByteBuffer.allocate(tagBytes.length + valueBytes.length + valueSizeBytes.length);
                resultBuffer.put(reverseBytes(valueBytes));
                resultBuffer.put(reverseBytes(valueSizeBytes));
                resultBuffer.put(reverseBytes(tagBytes));
                return resultBuffer.array();
            } else {
                throw new Exception("Wrong Data Provided");
            }
        }
    }

    public static class DaapNode {
        String tag;
        String value;
        boolean isHex;
        List children; //DaapNode Children
        /**
         * With a non-null children list the node is a container and its value and isHex are
         * ignored; otherwise it is a leaf that needs both tag and value.
         */
        public DaapNode(String tag, String value, boolean isHex, List children) {
            this.tag = tag;
            this.value = value;
            this.isHex = isHex;
            this.children = children;
        }
    }
}
