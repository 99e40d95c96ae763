package resources;

public final class DrawableIds {
    public static final int favsIcon = com.obbenia.philips_remote.R.drawable.favs_icon;
    public static final int volumeIcon = com.obbenia.philips_remote.R.drawable.volume_icon;
    public static final int placeholder = com.obbenia.philips_remote.R.drawable.placeholder;
}
