/*
 * Aliases nineteen layout ids for dialogs, list rows, the floating menu and activities. The case
 * of a field name carries no meaning: upper-case and camelCase fields alike only read an R.layout
 * id, and most names repeat the file name.
 */
package res;

public final class LayoutIds {
    public static final int CLOSE_APP_DIALOG = com.obbenia.philips_remote.R.layout.close_app_dialog;
    public static final int company_select_frag = com.obbenia.philips_remote.R.layout.company_select_frag;
    public static final int company_item = com.obbenia.philips_remote.R.layout.company_item;
    public static final int dialog_connect_remote = com.obbenia.philips_remote.R.layout.dialog_connect_remote;
    public static final int item_smart_device = com.obbenia.philips_remote.R.layout.item_smart_device;
    /**
     * Shares its name with DialogThemes.connect_dialog in the same package, but this one is a
     * layout id, not a style.
     */
    public static final int connect_dialog = com.obbenia.philips_remote.R.layout.connect_dialog;
    public static final int dismissible_dialog = com.obbenia.philips_remote.R.layout.dismissible_dialog;
    public static final int ACTION_DIALOG = com.obbenia.philips_remote.R.layout.action_dialog;
    /**
     * camelCase fields map to snake_case files, e.g. requestIpDialog is request_ip_dialog.
     */
    public static final int requestIpDialog = com.obbenia.philips_remote.R.layout.request_ip_dialog;
    public static final int countdown_dialog = com.obbenia.philips_remote.R.layout.countdown_dialog;
    public static final int fabMenuLayout = com.obbenia.philips_remote.R.layout.fab_menu_layout;
    public static final int fabButtonLayout = com.obbenia.philips_remote.R.layout.fab_button_layout;
    public static final int secondaryButtonLayout = com.obbenia.philips_remote.R.layout.secondary_button_layout;
    public static final int touchpad_dialog = com.obbenia.philips_remote.R.layout.touchpad_dialog;
    public static final int activity_sendform = com.obbenia.philips_remote.R.layout.activity_sendform;
    /**
     * These two reverse the word order of their file names: NO_IR_ACTIVITY is activity_no_ir.
     */
    public static final int NO_IR_ACTIVITY = com.obbenia.philips_remote.R.layout.activity_no_ir;
    public static final int YOUTUBE_ACTIVITY = com.obbenia.philips_remote.R.layout.activity_youtube;
    public static final int VIDEO_LOADING_PROGRESS = com.obbenia.philips_remote.R.layout.video_loading_progress;
    public static final int dialog_no_connection = com.obbenia.philips_remote.R.layout.dialog_no_connection;
}
