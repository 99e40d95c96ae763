/*
 * Re-exports the app's dialog layout resource id under a shorter name.
 */
package app.ui.resources;

public final class LayoutIds {
    public static final int noIrDialog = com.obbenia.philips_remote.R.layout.no_ir_dialog;
}
