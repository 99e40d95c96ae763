package ircode;

/**
 * What one transmitter sends: carrier frequency in Hz and the on/off pattern in the unit that
 * transmitter expects.
 */
public class IrCode {
    public final int frequency;
    public final int[] pattern;

    public IrCode(int frequency, int[] pattern) {
        this.frequency = frequency;
        // The array is kept as given, so later changes to it show here.
        this.pattern = pattern;
    }
}
