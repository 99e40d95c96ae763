/*
 * Gives layout resource ids as constants under app.res: the IR how-to and options fragments, the
 * rating dialog, the text input dialog and the remote list row.
 */
package app.res;

public final class LayoutIds {
    public static final int irHowToFragment = com.obbenia.philips_remote.R.layout.ir_how_to_fragment;
    public static final int irOptionsFragment = com.obbenia.philips_remote.R.layout.ir_options_fragment;
    public static final int ratingDialog = com.obbenia.philips_remote.R.layout.rating_dialog;
    public static final int dialogTextInput = com.obbenia.philips_remote.R.layout.dialog_text_input;
    public static final int remote_list_item = com.obbenia.philips_remote.R.layout.remote_list_item;
}
