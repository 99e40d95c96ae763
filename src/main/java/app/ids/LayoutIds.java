/*
 * Holds the layout resource ids for the button dialog and the golden membership dialog.
 */
package app.ids;

public final class LayoutIds {
    public static final int buttonDialog = com.obbenia.philips_remote.R.layout.button_dialog;
    public static final int goldenMembership = com.obbenia.philips_remote.R.layout.golden_membership_dialog;
}
