/*
 * Builds the drawer header, titled with the app's label as read from the package manager. A fresh
 * Random picks one of three background drawables, so repeated calls can return different
 * backgrounds.
 */
package app.belbelix;

import android.app.Activity;

import java.util.Random;

import list.DrawerHeaderItem;

/**
 * Makes the drawer header with a randomly chosen background.
 */
public class DrawerHeaderFactory {
    private static final int[] BACKGROUNDS = {
            com.obbenia.philips_remote.R.drawable.drawer_header_a, com.obbenia.philips_remote.R.drawable.drawer_header_b,
            com.obbenia.philips_remote.R.drawable.drawer_header_c
    };

    public DrawerHeaderItem buildDrawerHeader(Activity activity) {
        String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        return new DrawerHeaderItem(title, BACKGROUNDS[new Random().nextInt(BACKGROUNDS.length)]);
    }
}
