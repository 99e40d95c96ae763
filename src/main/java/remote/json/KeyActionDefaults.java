/*
 * Hands out the fixed action name KEYPRESS through a static getter.
 */
package remote.json;

public abstract class KeyActionDefaults {

    private static final String KEY_PRESS = "KEYPRESS";

    public static final String getKeyPress() {
        return KEY_PRESS;
    }
}
