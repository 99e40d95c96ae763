package holders;

/**
 * Text given either as a string or as a string resource.
 */
public class TextHolder {
    private final String text;
    private final int textRes;

    public TextHolder(String text) {
        this.text = text;
        this.textRes = 0;
    }

    public TextHolder(int textRes) {
        this.text = null;
        this.textRes = textRes;
    }

    public String getText(android.content.Context context) {
        // Text wins; with no text and a zero resource the result is null, which callers must
        // handle.
        return text != null ? text : textRes != 0 ? context.getString(textRes) : null;
    }
}
