/*
 * A detection rule that matches when the brand check holds and a content provider answers the
 * contract's authority, logging the outcome.
 */
package app.rules;

import app.device.DeviceType;
import app.device2.DetectionRule;
import app.device2.DeviceBrand;
import app.device2.DeviceDetector;
import app.provider.DeviceSettingsContract;

/**
 * LG phones whose QuickRemote settings provider is installed.
 */
public class LgQuickRemoteRule implements DetectionRule {
    @Override
    public boolean matches(DeviceDetector.DetectionContext ctx) {
        if (!DeviceBrand.isLg()) return false;
        // Only the authority of devicesUri is used; resolveContentProvider returns null when no
        // installed app declares it.
        boolean found = ctx.appContext.getPackageManager()
                .resolveContentProvider(DeviceSettingsContract.devicesUri.getAuthority(), 0) != null;
        ctx.logger.log("LG QuickRemote provider: " + found);
        return found;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.LG;
    }
}
