package codec;

/**
 * Encrypts data with a key by XOR, the key repeating over the data.
 */
public class KeyCipher {

    public byte[] encrypt(byte[] key, byte[] data) throws Exception {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Applying it twice with one key restores data; an empty key throws
            // ArithmeticException.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
