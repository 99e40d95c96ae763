/*
 * Wraps one bitmap that may be null. decode and from create the wrapper, resize returns a new
 * wrapper around a scaled copy, and toBitmap hands the bitmap out. Null data, undecodable bytes or
 * a null bitmap pass through every step as null.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image bytes and scales bitmaps.
 */
public class BitmapDecoder {
    private final Bitmap bitmap;

    private BitmapDecoder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapDecoder decode(byte[] data) {
        return new BitmapDecoder(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public static BitmapDecoder from(Bitmap bitmap) {
        return new BitmapDecoder(bitmap);
    }

    /** A 0 width or height keeps the aspect ratio from the other side. */
    public BitmapDecoder resize(int width, int height) {
        if (bitmap == null || (width <= 0 && height <= 0)) return this;
        // Example: for a 400×200 bitmap, resize(0, 100) gives w = 400·100/200 = 200. The max keeps
        // a very thin result at least 1 pixel wide.
        int w = width > 0 ? width : Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        int h = height > 0 ? height : Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return new BitmapDecoder(Bitmap.createScaledBitmap(bitmap, w, h, true));
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
