/*
 * An immutable holder: the constructor takes the drawable resource, normal and pressed colours and
 * corner radius, and the getters return them unchanged. Only Radius does work, turning its dp into
 * pixels for the given context's screen.
 */
package holders;

import android.content.Context;
import android.util.TypedValue;

import app.ui.style.ColorStyle;

/** Shape, colours and corner radius of a badge background (like MaterialDrawer's BadgeStyle). */
public class DrawableStyle {

    /** A size in dp. */
    public static class Radius {
        private final float dp;

        public Radius(float dp) {
            this.dp = dp;
        }

        public int toPixels(Context context) {
            // applyDimension gives a float and the cast drops the fraction: 4 dp at density 2.625
            // is 10.5, so 10 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }

    private final int drawableRes;
    private final ColorStyle color;
    private final ColorStyle pressedColor;
    private final Radius cornerRadius;

    public DrawableStyle(int drawableRes, ColorStyle color, ColorStyle pressedColor, Radius cornerRadius) {
        this.drawableRes = drawableRes;
        this.color = color;
        this.pressedColor = pressedColor;
        this.cornerRadius = cornerRadius;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public ColorStyle getColor() {
        return color;
    }

    public ColorStyle getPressedColor() {
        return pressedColor;
    }

    public Radius getCornerRadius() {
        return cornerRadius;
    }
}
