/*
 * A detection rule: matches queries the consumer-IR service and logs the answer, and getDeviceType
 * names the type a match yields.
 */
package app.rules;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import app.device.DeviceType;
import app.device2.DetectionRule;
import app.device2.DeviceDetector;

/**
 * Android 4.4+ phones whose ConsumerIrManager reports an emitter.
 */
public class ConsumerIrRule implements DetectionRule {
    @Override
    public boolean matches(DeviceDetector.DetectionContext ctx) {
        // The service exists only from API 19, so older versions never match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;
        ConsumerIrManager ir = (ConsumerIrManager) ctx.appContext.getSystemService(Context.CONSUMER_IR_SERVICE);
        // A null manager counts as no emitter.
        boolean found = ir != null && ir.hasIrEmitter();
        ctx.logger.log("ConsumerIrManager emitter: " + found);
        return found;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.Actual;
    }
}
