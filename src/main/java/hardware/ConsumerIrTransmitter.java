/*
 * Looks up the system IR service once, at construction. Each transmit checks that the service
 * exists and has an emitter, logging a warning and sending nothing otherwise, then passes the
 * code's frequency and pattern straight through.
 */
package hardware;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import app.logging.Logger;
import ircode.IrCode;

/** Android 4.4+ built-in emitter; the pattern is in microseconds. */
public class ConsumerIrTransmitter extends Transmitter {
    private final ConsumerIrManager manager;
    private final Logger logger;

    public ConsumerIrTransmitter(Context context, Logger logger) {
        this.manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        this.logger = logger;
    }

    @Override
    public void transmit(IrCode code) {
        if (manager == null || !manager.hasIrEmitter()) {
            logger.logWarning("No ConsumerIrManager emitter");
            return;
        }
        manager.transmit(code.frequency, code.pattern);
    }
}
