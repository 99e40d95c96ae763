/*
 * Encrypts bytes with KeyCipher, using a key block freshly derived by CipherParams from the
 * current time. The result can also be returned as Base64 text.
 */
package app.crypto;

import android.util.Base64;

import codec.KeyCipher;

public class Encryptor {

	private int timeoutMillis = 5000;
	private int intervalMillis = 1000;
	private int blockCount = 32;

	public byte[] encrypt(byte[] value) {
		CipherParams cipherParams = new CipherParams();
		cipherParams.setTimestamp(System.currentTimeMillis());
		cipherParams.setTimeoutMillis(timeoutMillis);
		cipherParams.setIntervalMillis(intervalMillis);
		cipherParams.setBlockCount(blockCount);
		cipherParams.prepare();

		KeyCipher cipher = new KeyCipher();

		byte[] data;

		// Any exception from the cipher is printed and replaced by an empty array, so callers get
		// zero bytes instead of an exception; the Base64 form of that is then empty.
		try {
			data = cipher.encrypt(cipherParams.getEncoded(), value);
		}
		catch (Exception e) {
			e.printStackTrace();
			data = new byte[0];
		}

		return data;
	}

	public String encryptToBase64(byte[] value) {
		return Base64.encodeToString(encrypt(value), Base64.DEFAULT);
	}
}
