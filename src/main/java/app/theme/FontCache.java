/*
 * Loads typefaces from the assets fonts folder by file name and keeps each one in a static,
 * process-wide map so later requests reuse it.
 */
package app.theme;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public abstract class FontCache {
    private static final SimpleArrayMap fontCache = new SimpleArrayMap();

    public static Typeface getTypeface(Context context, String name) {
        SimpleArrayMap cache = fontCache;
        Typeface typeface;

        // Lookup and load share one lock, so two threads cannot both load the same font. A failed
        // load returns null and stores nothing, so the next call tries again.
        synchronized (cache) {
            if (cache.containsKey(name)) {
                return (Typeface)cache.get(name);
            }

            try {
                typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                cache.put(name, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
