/*
 * Aliases five view ids. ANIMATION_VIEW and MESSAGE_VIEW drop the loading_ prefix of
 * loading_animation and loading_message, and the others are camelCase copies.
 */
package resources;

public final class ViewIds {
    public static final int ANIMATION_VIEW = com.obbenia.philips_remote.R.id.loading_animation;
    public static final int MESSAGE_VIEW = com.obbenia.philips_remote.R.id.loading_message;
    public static final int closeButton = com.obbenia.philips_remote.R.id.close_button;
    public static final int playerView = com.obbenia.philips_remote.R.id.player_view;
    public static final int instructionsText = com.obbenia.philips_remote.R.id.instructions_text;
}
