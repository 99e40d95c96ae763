/*
 * Aliases four layouts. LOADING_DIALOG is upper case and the rest are camelCase, and each resolves
 * to the snake_case file of the same words.
 */
package resources;

public final class LayoutIds {
    public static final int LOADING_DIALOG = com.obbenia.philips_remote.R.layout.loading_dialog;
    public static final int instructionsLayout = com.obbenia.philips_remote.R.layout.instructions_layout;
    public static final int playerLayout = com.obbenia.philips_remote.R.layout.player_layout;
    public static final int instructionsDialog = com.obbenia.philips_remote.R.layout.instructions_dialog;
}
