package app.remote5;

import android.content.res.Resources;

/**
 * Caches the display size in pixels from the system resources.
 */
public abstract class ScreenSize {
    private static int height;
    private static int width;

    /**
     * Must be called before getWidth; until then the width is 0.
     */
    public static final void loadScreenSize() {
        Resources res1 = Resources.getSystem();
        width = res1.getDisplayMetrics().widthPixels;
        Resources res2 = Resources.getSystem();
        height = res2.getDisplayMetrics().heightPixels;
    }

    public static final int getWidth() {
        return width;
    }
}
