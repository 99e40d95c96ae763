package app.device;

/**
 * Kind of IR emitter found on the phone; Undefined when none was found.
 */
public enum DeviceType {
    /**
     * Listed first, so its ordinal is 0.
     */
    Undefined,
    /** Android 4.4+ ConsumerIrManager. */
    Actual,
    /** Samsung's pre-4.4 "irda" system service. */
    ObsoleteSamsung,
    /** HTC's CIR service (com.htc.cirmodule). */
    HTC,
    /** LG's QuickRemote settings provider. */
    LG
}
