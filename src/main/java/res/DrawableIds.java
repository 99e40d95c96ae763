/*
 * Aliases the drawable ids the remote's screens use: twenty-two numbered company icons, a row
 * background, a missing-icon fallback, the help, smart-mode, keyboard and top-button graphics, and
 * three images. Each field reads an R.drawable id, so renaming or deleting a drawable file fails
 * the build at the matching line here.
 */
package res;

public final class DrawableIds {
    /**
     * The numbered aliases keep their resource names exactly, so company_icon_n here and
     * R.drawable.company_icon_n are the same id for each n from 1 to 22.
     */
    public static final int company_icon_1 = com.obbenia.philips_remote.R.drawable.company_icon_1;
    public static final int company_icon_2 = com.obbenia.philips_remote.R.drawable.company_icon_2;
    public static final int company_icon_3 = com.obbenia.philips_remote.R.drawable.company_icon_3;
    public static final int company_icon_4 = com.obbenia.philips_remote.R.drawable.company_icon_4;
    public static final int company_icon_5 = com.obbenia.philips_remote.R.drawable.company_icon_5;
    public static final int company_icon_6 = com.obbenia.philips_remote.R.drawable.company_icon_6;
    public static final int company_icon_7 = com.obbenia.philips_remote.R.drawable.company_icon_7;
    public static final int company_icon_8 = com.obbenia.philips_remote.R.drawable.company_icon_8;
    public static final int company_icon_9 = com.obbenia.philips_remote.R.drawable.company_icon_9;
    public static final int company_icon_10 = com.obbenia.philips_remote.R.drawable.company_icon_10;
    public static final int company_icon_11 = com.obbenia.philips_remote.R.drawable.company_icon_11;
    public static final int company_icon_12 = com.obbenia.philips_remote.R.drawable.company_icon_12;
    public static final int company_icon_13 = com.obbenia.philips_remote.R.drawable.company_icon_13;
    public static final int company_icon_14 = com.obbenia.philips_remote.R.drawable.company_icon_14;
    public static final int company_icon_15 = com.obbenia.philips_remote.R.drawable.company_icon_15;
    public static final int company_icon_16 = com.obbenia.philips_remote.R.drawable.company_icon_16;
    public static final int company_icon_17 = com.obbenia.philips_remote.R.drawable.company_icon_17;
    public static final int company_icon_18 = com.obbenia.philips_remote.R.drawable.company_icon_18;
    public static final int company_icon_19 = com.obbenia.philips_remote.R.drawable.company_icon_19;
    public static final int company_icon_20 = com.obbenia.philips_remote.R.drawable.company_icon_20;
    public static final int company_icon_21 = com.obbenia.philips_remote.R.drawable.company_icon_21;
    public static final int company_icon_22 = com.obbenia.philips_remote.R.drawable.company_icon_22;
    public static final int company_item_background = com.obbenia.philips_remote.R.drawable.company_item_background;
    /**
     * Has no number, so it sits outside the 1 to 22 range of the series above.
     */
    public static final int missing_company_icon = com.obbenia.philips_remote.R.drawable.missing_company_icon;
    /**
     * From here on, Java names may differ from resource names: showHelpIcon resolves to
     * show_help_icon, so search by the resource name when tracing a layout or file.
     */
    public static final int showHelpIcon = com.obbenia.philips_remote.R.drawable.show_help_icon;
    /**
     * Paired by name with showHelpIcon; the two are separate drawables with separate ids.
     */
    public static final int hideHelpIcon = com.obbenia.philips_remote.R.drawable.hide_help_icon;
    public static final int smartModeIcon = com.obbenia.philips_remote.R.drawable.smart_mode_icon;
    public static final int top_button_background = com.obbenia.philips_remote.R.drawable.top_button_background;
    public static final int keyboard_icon = com.obbenia.philips_remote.R.drawable.keyboard_icon;
    /**
     * The last three fields alias images; each camelCase name joins the words of its snake_case
     * file and ends in Image.
     */
    public static final int skyImage = com.obbenia.philips_remote.R.drawable.sky_image;
    public static final int tataskyIpImage = com.obbenia.philips_remote.R.drawable.tatasky_ip_image;
    public static final int tataskyConnectionImage = com.obbenia.philips_remote.R.drawable.tatasky_connection_image;
}
