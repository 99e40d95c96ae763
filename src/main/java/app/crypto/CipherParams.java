/*
 * Derives a block of key bytes from a time value. prepare() seeds a CarryRandom with getSeed(),
 * draws blockCount ints and packs them into bytes that getEncoded() returns. The setters must run
 * before prepare(), because it reads the timestamp, timeout and block count at that moment.
 * getEncoded() returns null until prepare() has run.
 */
package app.crypto;

import app.random.CarryRandom;

public class CipherParams {

	private long timestamp = System.currentTimeMillis();
	private int timeoutMillis = 5000;
	private int intervalMillis = 1000;
	private int blockCount = 32;

	private int[] keys = null;
	private byte[] encoded = null;
	private int[][] blocks = null;
	private byte[][] chunks = null;

	private int[] generateKeys() {
		return generateRandomInts(getSeed());
	}

	// writes each key as four little-endian bytes
	private byte[] encodeKeys(int[] keyBlock) {
		// Four bytes per key, so the default 32 keys give a 128-byte array.
		byte[] encodedKeys = new byte[blockCount * 4];

		for (int i = 0; i < blockCount; i++) {
			int lookup = i * 4;
			int value = keyBlock[i];

			encodedKeys[lookup + 0] = (byte) value;
			encodedKeys[lookup + 1] = (byte) (value >>> 8);
			encodedKeys[lookup + 2] = (byte) (value >>> 16);
			encodedKeys[lookup + 3] = (byte) (value >>> 24);
		}

		return encodedKeys;
	}

	private int[] generateRandomInts(long seed) {
		CarryRandom random = new CarryRandom(seed);
		int[] array = new int[blockCount];

		for (int i = 0; i < blockCount; i++) {
			array[i] = random.nextInt();
		}

		return array;
	}

	public void prepare() {
		keys = generateKeys();
		encoded = encodeKeys(keys);
	}

	public byte[] getEncoded() {
		return encoded;
	}

	// the seed stays the same for every timestamp inside one timeoutMillis window
	public long getSeed() {
		// With the default 5000 ms, timestamps 10000 through 14999 all give seed 2. A
		// timeoutMillis of zero makes this division throw ArithmeticException.
		return timestamp / timeoutMillis;
	}


	public void setIntervalMillis(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;


	}

	public void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}
}
