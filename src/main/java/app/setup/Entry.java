/*
 * Immutable value holder: the constructor stores all four fields as given, with no checks, so the
 * strings may be null.
 */
package app.setup;

/**
 * One selectable entry of a Model.
 */
public class Entry {
    public final String key;
    public final String value;
    public final String label;
    public final boolean flag;

    public Entry(String key, String value, String label, boolean flag) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.flag = flag;
    }
}
