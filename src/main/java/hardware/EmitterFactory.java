/*
 * Call order matters: detectDevice reports the phone's emitter type, configure picks the
 * Transmitter for it, prepare lets that transmitter get ready, and transmit sends through it.
 * Until configure finds a match, transmit only logs a warning.
 */
package hardware;

import android.content.Context;

import app.device.DeviceType;
import app.device2.DeviceDetector;
import app.logging.Logger;
import ircode.IrCode;

/**
 * Finds the phone's IR emitter and sends codes through the matching transmitter.
 */
public class EmitterFactory {
    private final Context context;
    private final Logger logger;
    private Transmitter transmitter;

    public EmitterFactory(Context context, Logger logger) {
        // The application context is kept when there is one, so the factory and its transmitters
        // don't hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logger = logger;
    }

    public DeviceType detectDevice() {
        return new DeviceDetector(context, logger).detect();
    }

    /** Undefined leaves no transmitter, so transmit does nothing. */
    public void configure(DeviceType type) {
        switch (type) {
            case Actual:
            case LG: // LG phones with QuickRemote also expose ConsumerIrManager
                transmitter = new ConsumerIrTransmitter(context, logger);
                break;
            case ObsoleteSamsung:
                transmitter = new ObsoleteSamsungTransmitter(context, logger);
                break;
            case HTC:
                transmitter = new HtcTransmitter(context, logger);
                break;
            // Any other type also clears a transmitter chosen by an earlier call.
            default:
                transmitter = null;
        }
    }

    public void prepare() {
        if (transmitter != null) transmitter.start();
    }

    public void transmit(IrCode code) {
        if (transmitter == null) {
            logger.logWarning("No IR emitter to transmit with");
            return;
        }
        transmitter.transmit(code);
    }
}
