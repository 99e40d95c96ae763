/*
 * Pairs a decoder with a view. into sets whatever the decoder holds, and a null bitmap clears the
 * view.
 */
package app.image;

import android.widget.ImageView;

/** Puts a decoded bitmap on an ImageView. */
public class ImageRequest {
    private final BitmapDecoder decoder;

    private ImageRequest(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    public static ImageRequest of(BitmapDecoder decoder) {
        return new ImageRequest(decoder);
    }

    public void into(ImageView view) {
        view.setImageBitmap(decoder.toBitmap());
    }
}
