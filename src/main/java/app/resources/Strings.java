/*
 * Re-exports one string resource id of the app under its own name.
 */
package app.resources;

public final class Strings {
    public static final int androidtv_discovery_cec_toast = com.obbenia.philips_remote.R.string.androidtv_discovery_cec_toast;
}
