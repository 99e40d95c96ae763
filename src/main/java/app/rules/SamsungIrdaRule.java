/*
 * A detection rule that matches when the brand check holds and the system knows a service named
 * "irda", logging the outcome.
 */
package app.rules;

import app.device.DeviceType;
import app.device2.DetectionRule;
import app.device2.DeviceBrand;
import app.device2.DeviceDetector;

/**
 * Samsung phones from before Android 4.4 with the "irda" system service.
 */
public class SamsungIrdaRule implements DetectionRule {
    @Override
    public boolean matches(DeviceDetector.DetectionContext ctx) {
        if (!DeviceBrand.isSamsung()) return false;
        // getSystemService returns null for names the system does not provide.
        boolean found = ctx.appContext.getSystemService("irda") != null;
        ctx.logger.log("Samsung irda service: " + found);
        return found;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.ObsoleteSamsung;
    }
}
