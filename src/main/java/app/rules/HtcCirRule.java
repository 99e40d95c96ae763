/*
 * A detection rule that matches when the brand check holds and the named CIR service resolves,
 * logging the outcome.
 */
package app.rules;

import android.content.Intent;

import app.device.DeviceType;
import app.device2.DetectionRule;
import app.device2.DeviceBrand;
import app.device2.DeviceDetector;

/**
 * HTC phones with the CIR service (the one app.vellevo.CirServiceClient binds to).
 */
public class HtcCirRule implements DetectionRule {
    @Override
    public boolean matches(DeviceDetector.DetectionContext ctx) {
        if (!DeviceBrand.isHtc()) return false;
        Intent intent = new Intent().setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        // resolveService gives null when no installed package exports that component, so null
        // means no match.
        boolean found = ctx.appContext.getPackageManager().resolveService(intent, 0) != null;
        ctx.logger.log("HTC CIR service: " + found);
        return found;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.HTC;
    }
}
