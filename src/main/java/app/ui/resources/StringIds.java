/*
 * Re-exports four string resource ids of the app, two messages and two button labels, under
 * shorter names.
 */
package app.ui.resources;

public final class StringIds {
    public static final int firstMessage = com.obbenia.philips_remote.R.string.no_ir_first_message;
    public static final int secondMessage = com.obbenia.philips_remote.R.string.no_ir_second_message;
    public static final int secondActionLabel = com.obbenia.philips_remote.R.string.no_ir_second_action;
    public static final int secondCloseLabel = com.obbenia.philips_remote.R.string.no_ir_second_close;
}
