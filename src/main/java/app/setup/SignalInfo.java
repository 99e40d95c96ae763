package app.setup;

/**
 * A signal as the app holds it: key, value and where it came from.
 */
public class SignalInfo {
    /**
     * Public mutable fields with no constructor, so each starts as null.
     */
    public String key;
    public String value;
    public String source;
}
