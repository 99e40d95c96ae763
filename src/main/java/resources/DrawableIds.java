/*
 * Aliases five drawables. The names drop the resources' underscores, e.g. favsIcon is favs_icon,
 * and calnevanInstructions also drops the _image suffix.
 */
package resources;

public final class DrawableIds {
    public static final int favsIcon = com.obbenia.philips_remote.R.drawable.favs_icon;
    public static final int volumeIcon = com.obbenia.philips_remote.R.drawable.volume_icon;
    public static final int placeholder = com.obbenia.philips_remote.R.drawable.placeholder;
    public static final int calnevanInstructions = com.obbenia.philips_remote.R.drawable.calnevan_instructions_image;
    public static final int videoOverlay = com.obbenia.philips_remote.R.drawable.video_overlay;
}
