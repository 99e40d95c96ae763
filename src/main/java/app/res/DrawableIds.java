/*
 * Gives the remote list item's background drawable id as a constant under app.res.
 */
package app.res;

public final class DrawableIds {
    public static final int remote_item_background = com.obbenia.philips_remote.R.drawable.remote_item_background;
}
