package remote.ui;

import android.graphics.Rect;

/**
 * A shape on a remote image, in image coordinates.
 */
public abstract class RemoteElement {
    /**
     * In image coordinates, not screen pixels.
     */
    public abstract Rect getBounds();
}
