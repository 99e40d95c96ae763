/*
 * A holder for one colour int; applyBackgroundColor fills the drawable with it, and a null style
 * leaves the drawable's colour as it was.
 */
package app.ui.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/** A colour given as a value (like MaterialDrawer's ColorHolder). */
public class ColorStyle {
    private final int color;

    public ColorStyle(int color) {
        this.color = color;
    }

    public static void applyBackgroundColor(ColorStyle colorStyle, Context context, GradientDrawable drawable) {
        if (colorStyle != null) {
            drawable.setColor(colorStyle.color);
        }
    }
}
