/*
 * Checks EmitterFactory detection and sending, with ConsumerIrManager replaced by ShadowIr through
 * @Config. sendPower runs detection, configuration, preparation and one Pronto transmit. The tests
 * then read what ShadowIr recorded: the carrier frequency and a pattern in microseconds. The
 * second test sets the manufacturer and registers a provider so that detection yields
 * DeviceType.LG, and the same microsecond pattern must still come out.
 */
package hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.hardware.ConsumerIrManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import app.device.DeviceType;
import app.logging.LogcatLogger;
import irtools.IrTools;
import signal.SignalEncoder;

/** A phone with a ConsumerIrManager emitter: detected, and a Pronto code goes out in microseconds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmitterFactoryTest.ShadowIr.class)
public class EmitterFactoryTest {

    @Implements(ConsumerIrManager.class)
    /** The phone's built-in emitter: recording each transmit (also from background threads). */
    public static class ShadowIr {
        /**
         * Static so tests can read it without the manager instance. It is shared by every test in
         * the process, so a reader that waits for a new value must clear it first.
         */
        public static volatile int frequency;
        public static volatile int[] pattern;

        /**
         * An empty constructor keeps the real manager's setup from running.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        /**
         * Always true, so detection finds a built-in emitter.
         */
        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        /**
         * Keeps only the latest call; each transmit overwrites the one before.
         */
        @Implementation
        protected void transmit(int carrierFrequency, int[] p) {
            frequency = carrierFrequency;
            pattern = p;
        }
    }

    @Test
    public void detectsTheBuiltInEmitterAndSendsMicroseconds() {
        assertEquals(DeviceType.Actual, sendPower());
        // The carrier frequency reaches transmit as encoded, while the pattern has been converted
        // to microseconds.
        assertEquals(38028, ShadowIr.frequency);
        // 342 cycles at 38028 Hz last 8993 µs.
        assertArrayEquals(new int[]{8993, 4497, 552, 43994}, ShadowIr.pattern);
    }

    /** An LG phone with QuickRemote sends through ConsumerIrManager too, so in microseconds. */
    @Test
    public void lgPhoneSendsMicroseconds() {
        // The manufacturer together with the provider authority below is what the test expects to
        // make detectDevice return DeviceType.LG.
        ShadowBuild.setManufacturer("LGE");
        ProviderInfo quickRemote = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addProviderIfNotPresent(new ComponentName("com.lge.qremote", "com.lge.qremote.Settings"));
        // The authority is set on the info returned by the add call and then written back with
        // addOrUpdateProvider.
        quickRemote.authority = "com.lge.qremote.settings.provider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(quickRemote);
        assertEquals(DeviceType.LG, sendPower());
        assertArrayEquals(new int[]{8993, 4497, 552, 43994}, ShadowIr.pattern);
    }

    /**
     * Runs detect, configure, prepare and transmit in that order. The detected type is also handed
     * to SignalEncoder, so the code is encoded for that device.
     */
    private DeviceType sendPower() {
        LogcatLogger logger = new LogcatLogger("IrTest");
        EmitterFactory emitter = new EmitterFactory(RuntimeEnvironment.getApplication(), logger);
        DeviceType type = emitter.detectDevice();
        emitter.configure(type);
        emitter.prepare();
        emitter.transmit(new SignalEncoder(logger, type).encode(IrTools.parse("0000 006D 0000 0002 0156 00AB 0015 0689")));
        return type;
    }
}
