package app.random;

public class CarryRandom {

	private long state;
	private final long multiplier;

	public CarryRandom(long seed) {
		multiplier = 4294957665L;
		System.nanoTime();
		state = seed;
	}

	// multiply-with-carry step: low 32 bits times the multiplier plus the carry kept in the high 32 bits
	public int nextInt() {
		long state = this.state;
		// Seed 1 gives 1 * multiplier + 0, and the int cast keeps the low 32 bits, -9631.
		long result = (state & 4294967295L) * multiplier + (state >>> 32);
		this.state = result;

		return (int) result;
	}
}
