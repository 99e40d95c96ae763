/*
 * Fetches the service by name once. For each code it writes the frequency and pattern as
 * comma-separated text and calls write_irsend on that text by reflection, since the service is
 * held only as an Object.
 */
package hardware;

import android.content.Context;

import java.lang.reflect.Method;

import app.logging.Logger;
import ircode.IrCode;

/** Samsung's pre-4.4 "irda" system service: write_irsend("freq,c1,c2,...") with durations in cycles. */
public class ObsoleteSamsungTransmitter extends Transmitter {
    private final Object service;
    private final Logger logger;

    public ObsoleteSamsungTransmitter(Context context, Logger logger) {
        this.service = context.getSystemService("irda");
        this.logger = logger;
    }

    @Override
    public void transmit(IrCode code) {
        if (service == null) {
            logger.logWarning("No irda service");
            return;
        }
        // For frequency 38000 and pattern {342, 171, 21} the text is "38000,342,171,21".
        StringBuilder text = new StringBuilder().append(code.frequency);
        for (int d : code.pattern) text.append(',').append(d);
        try {
            Method send = service.getClass().getMethod("write_irsend", String.class);
            send.invoke(service, text.toString());
        } catch (Exception e) {
            logger.logError("irda write_irsend failed", e);
        }
    }
}
