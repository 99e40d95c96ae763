/*
 * Static helpers that read values from a context's current theme and derive colors from them, plus
 * keyboard handling for dialogs. Most readers obtain a one-attribute TypedArray, read index 0 with
 * a fallback, and recycle the array in a finally block, so it is released even when reading
 * throws. Derived text color lists pair a base color with a disabled state at 40% alpha. The
 * keyboard helpers require the DialogInterface to be an AppDialog and act through its input view.
 */
package app.theme;

import app.res.AppDialog;
import app.res.Gravity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public abstract class ThemeUtils {
    public static int withAlpha(int color, float factor) {
        // Only the alpha channel is scaled. For example, alpha 255 with factor 0.4 gives
        // round(102.0) = 102, and red, green and blue stay the same.
        return Color.argb(Math.round((float) Color.alpha(color) * factor),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColorValue(Context context, int attr) {
        // The fallback 0 is transparent black; createTextColorStateList reads a 0 color as a
        // request for textColorPrimary.
        return getColorOrDefault(context, attr, 0);
    }

    public static int getColorOrDefault(Context context, int attr, int fallback) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, fallback);
        } finally {
            array.recycle();
        }
    }

    public static ColorStateList createTextColorStateList(Context context, int color) {
        int primaryColor = getColorValue(context, android.R.attr.textColorPrimary);
        // Because 0 stands for "no color given", fully transparent black cannot be chosen here;
        // the theme's primary text color is used instead.
        if (color == 0) {
            color = primaryColor;
        }
        final float opacity = 0.4f;
        // Disabled state uses the same color at reduced opacity.
        int disabledColor = withAlpha(color, opacity);
        // ColorStateList uses the first spec that matches and the empty spec matches every state,
        // so the disabled entry has to come first.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]};
        int[] colors = new int[]{disabledColor, color};
        return new ColorStateList(states, colors);
    }

    public static int getContrastingTextColor(Context context) {
        int primaryColor = getColorValue(context, android.R.attr.textColorPrimary);
        // With a white primary text color, isLightColor returns false and white is chosen; with
        // black it returns true and black is chosen. The result then gets alpha round(255 * 0.3) =
        // 77.
        int baseColor = !isLightColor(primaryColor) ? Color.WHITE : Color.BLACK;
        final float opacity = 0.3f;
        return withAlpha(baseColor, opacity);
    }

    public static boolean isLightColor(int color) {
        double luminance = 0.299 * (double) Color.red(color) + 0.587 * (double) Color.green(color) +
                0.114 * (double) Color.blue(color);
        final int maxPixelValue = 255;
        final double threshold = 0.5;
        // The result is true when the weighted sum is at most 127.5. Black gives 0, so 1 - 0 = 1
        // >= 0.5 and the result is true; white gives 255, so 0 < 0.5 and the result is false.
        return 1 - luminance / (double) maxPixelValue >= threshold;
    }

    public static boolean containsObject(Object needle, Object[] haystack) {
        if (haystack == null || haystack.length == 0) {
            return false;
        } else {
            for (Object hay : haystack) {
                // A null or empty array gives false; a null element in the array throws
                // NullPointerException, because equals is called on the element.
                if (hay.equals(needle)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int toGravityValue(Gravity gravity) {
        int value = 0;

        // START maps to 0. These codes must match the ones getGravity decodes: 1 is CENTER, 2 is
        // END, anything else is START.
        switch (gravity) {
            case CENTER:
                value = 1;
                break;
            case END:
                value = 2;
                break;
        }

        return value;
    }

    private static Drawable getDrawableOrDefault(Context context, int attr, Drawable fallback) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable drawable = styledAttributes.getDrawable(0);

            // The fallback replaces only a missing drawable; with a null fallback, null is
            // returned.
            return drawable == null && fallback != null ? fallback : drawable;
        } finally {
            styledAttributes.recycle();
        }
    }

    public static void setViewBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static boolean getBoolean(Context context, int attr) {
        return getBooleanOrDefault(context, attr, false);
    }

    public static ColorStateList resolveColorStateList(Context context, int attr, ColorStateList fallback) {
        ColorStateList colorStateList;
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = array.peekValue(0);
            // peekValue gives null when the theme does not define the attribute, and the fallback
            // is returned in that case.
            if (value != null) {
                // Range of TypedValue types holding a plain color int.
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    // A plain color is expanded into the enabled and disabled pair, and a value of
                    // 0 becomes textColorPrimary.
                    return createTextColorStateList(context, value.data);
                }

                // Otherwise the value may point to a color selector resource, which
                // getColorStateList loads.
                colorStateList = array.getColorStateList(0);
                if (colorStateList != null) {
                    return colorStateList;
                }
                return fallback;
            }
            return fallback;
        } finally {
            array.recycle();
        }
    }

    public static boolean getBooleanOrDefault(Context context, int attr, boolean fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        boolean value = fallback;
        try {
            value = obtainStyledAttributes.getBoolean(0, fallback);
        } finally {
            obtainStyledAttributes.recycle();
        }
        return value;
    }

    public static String getStringAttr(Context context, int attr) {
        TypedValue value;
        value = new TypedValue();
        // Passing true resolves references to the final value. If the attribute is not found, the
        // fresh TypedValue keeps a null string and null is returned.
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    public static int getDimensionPixelSize(Context context, int attr) {
        // The theme returns -1 when it does not define the attribute.
        return getDimensionPixelSizeOrDefault(context, attr, -1);
    }

    private static int getDimensionPixelSizeOrDefault(Context context, int attr, int fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getDimensionPixelSize(0, fallback);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static Drawable getDrawable(Context context, int attr) {
        return getDrawableOrDefault(context, attr, null);
    }

    public static Gravity getGravity(Context context, int attr, Gravity fallback) {
        Gravity result;
        // The fallback is turned into its int code so getInt can return it when the attribute is
        // missing. For example, END gives 2, which the switch below turns back into END.
        int value = toGravityValue(fallback);
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            value = array.getInt(0, value);

            switch (value) {
                case 1:
                    result = Gravity.CENTER;
                    break;
                case 2:
                    result = Gravity.END;
                    break;
                default:
                    result = Gravity.START;
                    break;
            }

            return result;
        } finally {
            array.recycle();
        }
    }

    public static void showKeyboard(DialogInterface dlg, AppDialog.Host host) {
        // Any DialogInterface that is not an AppDialog makes this cast throw ClassCastException.
        AppDialog dialog = (AppDialog) dlg;
        if (dialog.getInputView() == null) {
            return;
        }

        // Posting runs focus and the keyboard request on the UI thread after the current pass, and
        // waits for attachment if the view is not yet attached.
        dialog.getInputView().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputView().requestFocus();
                InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(dialog.getInputView(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public static void hideKeyboard(DialogInterface dlg, AppDialog.Host host) {
        AppDialog dialog = (AppDialog) dlg;
        if (dialog.getInputView() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View view = dialog.getCurrentFocus();
            // The window token comes from the focused view, or else from the content view; with
            // neither, there is no window to hide the keyboard from, so the call is skipped.
            IBinder binder = view != null ? view.getWindowToken() : (dialog.getContentView() != null ? dialog.getContentView().getWindowToken() : null);
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

}
