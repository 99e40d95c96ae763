/*
 * Static helpers used across the app; the class is abstract and holds no state. clear() empties
 * the app's files and cache directories by walking them recursively. The other methods wrap
 * platform calls: toasts, dp-to-pixel conversion, countdown timers that forward to the two
 * listener interfaces, and opening the store page or a link. It also plays a GIF from the assets,
 * reads the navigation bar height, formats a company name and reads the app's version name.
 */
package app.remote5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Small app-wide helpers: wiping the downloaded remote store, toasts, timers, links and sizes.
 */
public abstract class CacheManager {

    /**
     * Receives every tick and the final finish of a timer built by createTimer.
     */
    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Used by createHideTimer: onTimeRemaining fires on each tick and onShow fires once the
     * countdown ends.
     */
    public interface Listener {
        void onShow();

        void onTimeRemaining(long remainingMs);
    }

    /**
     * Deletes the downloaded remote store (files dir) and the cache dir.
     */
    public static void clear(Context context) {
        // Only the contents go, because deleteContents never deletes the directory it is given, so
        // both directories stay usable.
        deleteContents(context.getFilesDir());
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a missing or unreadable directory, so a null dir and an
        // unlistable one both count as empty.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File f : files) {
            // Children are removed first because File.delete fails on a directory that still has
            // entries.
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    /**
     * Uses the long duration, while showToast uses the short one.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static float dpToPx(float dp, Context context) {
        // Multiplies by the display density, so 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The timer is returned unstarted. */
    public static CountDownTimer createTimer(long totalMs, long intervalMs, final TickListener listener) {
        return new CountDownTimer(totalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    /** Reports the remaining time on each tick and calls onShow when the time is up. */
    public static CountDownTimer createHideTimer(long totalMs, long intervalMs, final Listener listener) {
        // Returned unstarted like createTimer, so the caller must call start() and can cancel()
        // it.
        return new CountDownTimer(totalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTimeRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onShow();
            }
        };
    }

    public static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            // The market scheme needs a store app to handle it; when none can,
            // ActivityNotFoundException falls back to the web page for the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            openLink("https://play.google.com/store/apps/details?id=" + pkg, activity);
        }
    }

    public static void openLink(String url, Activity activity) {
        try {
            // If no app can open the URL, the exception is only logged and the user sees nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Plays an asset GIF in the view. */
    public static void loadGif(String assetName, GifImageView view, Activity activity) {
        try {
            // When the asset is missing or unreadable, the IOException is logged and the view
            // keeps its current drawable.
            view.setImageDrawable(new GifDrawable(activity.getAssets(), assetName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimension, and the method then
        // returns 0.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** "hot_cable" gives "Hot Cable". */
    public static String formatCompany(String company) {
        // A null company gives an empty string instead of reaching toTitleCase.
        return company == null ? "" : DeviceTypesKt.toTitleCase(company);
    }

    public static String getVersionName(Activity activity) {
        try {
            // Any failure, including an unknown package, returns null, so callers must handle
            // null.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
