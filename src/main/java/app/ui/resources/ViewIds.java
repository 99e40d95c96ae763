/*
 * Re-exports the resource ids of a close button, an action button and a message text view.
 */
package app.ui.resources;

public final class ViewIds {
    public static final int closeButton = com.obbenia.philips_remote.R.id.closeButton;
    public static final int actionButton = com.obbenia.philips_remote.R.id.actionButton;
    public static final int messageText = com.obbenia.philips_remote.R.id.messageText;
}
