/*
 * Lists two theme modes, light and dark, as a plain enum.
 */
package app.res;

public enum ThemeMode {
    LIGHT, DARK
}
