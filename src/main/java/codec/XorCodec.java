package codec;

/**
 * Encoder & decoder usando una clave al estilo Vigenère
 * Cabe recordar que XOR ^ XOR = IDENTIDAD
 */
public abstract class XorCodec {

    private final static int keyLength = 56;

    /**
     * Metodo para codificar los bytes
     *
     * @param bytesToEncrypt Bytes originales a ofuscar
     * @return Bytes ofuscados mediante XOR con la clave
     */
    public static byte[] xorBytes(byte[] bytesToEncrypt) {
        byte[] result = new byte[bytesToEncrypt.length];

        int indexKey = keyLength / 3;
        int index = 0;
        for (byte byteToEncrypt : bytesToEncrypt) {
            char key = "\u00017954ndsfjkhaklfdjkl4e798\t4 .\"~154f\njhfkhg87498htQQ42293".charAt(indexKey % keyLength);
            result[index] = (byte) ((key ^ byteToEncrypt));
            indexKey++;
            index++;
        }
        return result;
    }

}
