/*
 * The three constructors cover building in code and inflating from XML; each lets the superclass
 * apply attributes and styles first, then applyFont looks up varela.ttf through FontCache.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.theme.FontCache;

/**
 * A TextView in the Varela font (assets/fonts/varela.ttf); without that file it keeps the default
 * font.
 */
public class VarelaTextView extends TextView {

    public VarelaTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public VarelaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public VarelaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Because this runs after super, the loaded typeface replaces any typeface set by XML
     * attributes or a style.
     */
    private void applyFont(Context context) {
        Typeface typeface = FontCache.getTypeface(context, "varela.ttf");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
