/*
 * Binds to HTC's CIR service through CirServiceClient, whose handler runs on the main thread, and
 * start connects only when not yet bound. transmit sends one HtcIrData built from the code's
 * frequency and pattern, and a null reply is logged as the service not yet being bound.
 */
package hardware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htc.htcircontrol.HtcIrData;

import app.logging.Logger;
import app.vellevo.CirServiceClient;
import ircode.IrCode;

/** HTC's CIR service; the frame is in carrier cycles. */
public class HtcTransmitter extends Transmitter {
    private final CirServiceClient client;
    private final Logger logger;

    public HtcTransmitter(Context context, Logger logger) {
        this.client = new CirServiceClient(context, new Handler(Looper.getMainLooper()));
        this.logger = logger;
    }

    @Override
    public void start() {
        if (!client.isBound()) client.connect();
    }

    @Override
    public void transmit(IrCode code) {
        if (client.transmitIrCommand(new HtcIrData(1, code.frequency, code.pattern), false) == null) {
            logger.logWarning("HTC CIR service not bound yet");
        }
    }
}
