package app.device2;

import app.rules.ConsumerIrRule;
import app.rules.SamsungIrdaRule;
import app.rules.HtcCirRule;
import app.rules.LgQuickRemoteRule;

import app.logging.Logger;

import app.device.DeviceType;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Central entry point for detecting what kind of target this app is running
 * on.
 * <p>
 * This class orchestrates detection using a list of {@link DetectionRule}
 * objects,
 * each responsible for identifying a specific device type.
 * </p>
 *
 */
public class DeviceDetector {

    protected final DetectionContext context;

    /**
     * A raw list; findMatch casts it back to DetectionRule, so it must hold only rules.
     */
    protected final List rules = new ArrayList<>();

    /**
     * Creates a new detector using the provided application context.
     * @param appContext General app context
     * @param logger The logging utility
     */
    public DeviceDetector(Context appContext, Logger logger) {
        this.context = new DetectionContext(appContext, logger);

        logger.log("Build.MANUFACTURER: " + Build.MANUFACTURER);

        // Order is priority: the first rule that matches wins, so LgQuickRemoteRule is checked before
        // the others.
        rules.add(new LgQuickRemoteRule());
        rules.add(new HtcCirRule());
        rules.add(new ConsumerIrRule());
        // SamsungIrdaRule only gets a chance when none of the three earlier rules matched.
        rules.add(new SamsungIrdaRule());
    }

    /**
     * Iterates over all registered detection rules and returns the first match.
     * If no rules match, DeviceType.Undefined is returned.
     */
    private DeviceType findMatch(DetectionContext context) {
        // Stops at the first match; later rules are not evaluated, so their matches() calls never
        // run.
        for (DetectionRule rule : (List<DetectionRule>) rules) {
            if (rule.matches(context))
                return rule.getDeviceType();
        }

        // The result when the list is empty or no rule matches.
        return DeviceType.Undefined;
    }

    /**
     * Logs before and after, so a failing rule leaves only the start line in the log.
     */
    public DeviceType detect() {

        context.logger.log("Detection started");

        DeviceType type = findMatch(context);

        context.logger.log("Detection result: " + type);

        return type;
    }

    public static class DetectionContext {
        /**
         * Android context used for accessing system services,
         * package information, device properties, etc.
         */
        public final Context appContext;
        public final Logger logger;

        public DetectionContext(Context appContext, Logger logger) {
            this.appContext = appContext;
            this.logger = logger;
        }
    }
}
