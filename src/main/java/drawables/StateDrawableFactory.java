/*
 * Builds a StateListDrawable that shows a pressed copy of a shape while touched and the normal
 * shape otherwise. The resource, colors and optional corner radius come from the DrawableStyle
 * passed to the constructor.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.appcompat.content.res.AppCompatResources;

import holders.DrawableStyle;

import app.ui.style.ColorStyle;

public class StateDrawableFactory {
    private DrawableStyle style;

    public StateDrawableFactory(DrawableStyle style) {
        this.style = style;
    }

    public StateListDrawable createDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // mutate gives this drawable its own state, so recoloring it leaves other users of the
        // same resource untouched. The cast requires the resource to be a GradientDrawable.
        GradientDrawable normalDrawable = (GradientDrawable) AppCompatResources.getDrawable(context, style.getDrawableRes()).mutate();
        // The pressed drawable is a separate copy made from the constant state, so coloring it
        // does not also recolor the normal one.
        GradientDrawable pressedDrawable = (GradientDrawable) normalDrawable.getConstantState().newDrawable().mutate();
        ColorStyle.applyBackgroundColor(style.getColor(), context, normalDrawable);
        // With no pressed color, both states use the normal color, so pressing shows no visible
        // change.
        if (style.getPressedColor() == null) {
            ColorStyle.applyBackgroundColor(style.getColor(), context, pressedDrawable);
        } else {
            ColorStyle.applyBackgroundColor(style.getPressedColor(), context, pressedDrawable);
        }
        if (style.getCornerRadius() != null) {
            normalDrawable.setCornerRadius(style.getCornerRadius().toPixels(context));
            pressedDrawable.setCornerRadius(style.getCornerRadius().toPixels(context));
        }
        // StateListDrawable picks the first entry that matches. The wildcard matches every state,
        // so it must be added after the pressed entry or the pressed look would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
        return stateListDrawable;
    }
}
