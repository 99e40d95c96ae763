/*
 * Static text helpers: a check that a string differs from "", and reading a sequence's final
 * character.
 */
package app.common;

public abstract class StringUtils {

    public static boolean isNotEmpty(String str){
        return !str.equals("");
    }

    public static char lastChar(CharSequence text){
        // An empty sequence gives index -1, so charAt throws IndexOutOfBoundsException.
        return text.charAt(text.length() - 1);
    }

}
