/*
 * Caches the display's pixel width and height from system resources. getWidth returns 0 until
 * loadScreenSize has run.
 */
package app.remote5;

import android.content.res.Resources;

public abstract class ScreenSize {
    private static int height;
    private static int width;

    public static final void loadScreenSize() {
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static final int getWidth() {
        return width;
    }
}
