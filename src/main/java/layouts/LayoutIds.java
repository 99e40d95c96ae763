/*
 * Gives two layout resource ids as plain static fields, so other code can name them without
 * reaching into the generated R class.
 */
package layouts;

public final class LayoutIds {
    public static final int activityMain = com.obbenia.philips_remote.R.layout.activity_main;
    public static final int activityElvoViaConnection = com.obbenia.philips_remote.R.layout.activity_elvo_via_connection;
}
