/*
 * A named button whose hit area is a rectangle built from its corner, width and height.
 */
package remote.ui;

import android.graphics.Rect;

import com.valderen.remotemanager.ui.RemoteInteractiveView;

/**
 * A named rectangular button of an image remote.
 */
public class RectElement extends RemoteElement implements RemoteInteractiveView.RemoteButton {
    private final String name;
    private final Rect bounds;

    public RectElement(String name, int x, int y, int width, int height) {
        this.name = name;
        // Stored as left, top, right and bottom; x 10, y 20, width 30, height 40 gives Rect(10,
        // 20, 40, 60).
        this.bounds = new Rect(x, y, x + width, y + height);
    }

    @Override
    public Rect getBounds() {
        // Returns a copy, so callers cannot change the stored bounds.
        return new Rect(bounds);
    }

    @Override
    public boolean contains(int x, int y) {
        // Rect.contains counts the left and top edges but not the right and bottom ones, so in the
        // example above x 40 falls outside.
        return bounds.contains(x, y);
    }

    @Override
    public String getName() {
        return name;
    }
}
