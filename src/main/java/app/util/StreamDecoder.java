package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Reads a whole image stream into a bitmap and closes the stream. */
public class StreamDecoder {
    public static Bitmap decode(InputStream stream) {
        try {
            // decodeStream returns null for data it can't decode. The stream is closed either way.
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
