package app.device2;

import app.device.DeviceType;

/**
 * Base interface for all detection rules.
 * Each rule can inspect system/device features
 * and decide whether it applies to the current device.
 *
 * Rules are evaluated in priority order (based on the order
 * they are added in DeviceDetector) until one matches.
 */
public interface DetectionRule {

    /**
     * Checks whether this rule applies to the current device.
     *
     * @param ctx Shared detection context (app context and logger)
     * @return true if this rule matches the device, false otherwise
     */
    boolean matches(DeviceDetector.DetectionContext ctx);

    /**
     * Returns the DeviceType represented by this rule.
     */
    DeviceType getDeviceType();
}
