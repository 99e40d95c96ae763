package app.rawdata;

/**
 * A signal in raw form: key, value and source.
 */
public class SignalData {
    /**
     * Final fields: a SignalData never changes after construction; any of them may be null.
     */
    public final String key;
    public final String value;
    public final String source;

    public SignalData(String key, String value, String source) {
        this.key = key;
        this.value = value;
        this.source = source;
    }
}
