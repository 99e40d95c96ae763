package signal;

import app.device.DeviceType;
import app.logging.Logger;
import ircode.IrCode;

/**
 * Turns a signal into what the detected emitter takes: ConsumerIrManager (also used on LG phones)
 * wants microseconds, the older Samsung and HTC services want carrier cycles.
 */
public class SignalEncoder {
    private final Logger logger;
    private final DeviceType type;

    public SignalEncoder(Logger logger, DeviceType type) {
        this.logger = logger;
        this.type = type;
    }

    public IrCode encode(SignalData data) {
        // Only these two types get cycles. Every other DeviceType gets microseconds.
        boolean cycles = type == DeviceType.ObsoleteSamsung || type == DeviceType.HTC;
        logger.log("Encoding " + data.pattern.length + " durations at " + data.frequency + " Hz as " + (cycles ? "cycles" : "microseconds"));
        // The frequency passes through unchanged. Only the durations are converted.
        return new IrCode(data.frequency, cycles ? data.toCycles() : data.toMicroseconds());
    }
}
