/*
 * Checks that DeviceDetector reports DeviceType.HTC only for an HTC manufacturer, even with HTC's
 * CIR service registered in the package manager. One registration serves both detectors; only the
 * manufacturer set through ShadowBuild differs between them.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.device.DeviceType;
import app.logging.LogcatLogger;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectorTest {
    @Test
    public void htcCirServiceCountsOnlyOnHtcPhones() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).addServiceIfNotPresent(
                new ComponentName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService"));
        LogcatLogger logger = new LogcatLogger("test");

        // A new detector is built after each manufacturer change, and it reads the current value.
        ShadowBuild.setManufacturer("samsung");
        assertEquals(DeviceType.Undefined, new DeviceDetector(ctx, logger).detect());

        ShadowBuild.setManufacturer("HTC");
        assertEquals(DeviceType.HTC, new DeviceDetector(ctx, logger).detect());
    }
}
