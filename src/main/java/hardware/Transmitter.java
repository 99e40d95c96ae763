package hardware;

import ircode.IrCode;

/** One kind of IR emitter. */
public abstract class Transmitter {
    /** Gets the emitter ready; called before each transmission. */
    public void start() {
    }

    /**
     * Receives a pattern in this transmitter's own unit, per IrCode.
     */
    public abstract void transmit(IrCode code);
}
