/*
 * Holds two string resource ids as non-final static int fields.
 */
package app.res;

/**
 * Resource ids.
 */
public abstract class StringRes {

    
    public static int stringFirst = 2131689689;

    public static int stringSecond = 2131689690;
}
