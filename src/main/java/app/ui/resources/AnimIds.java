/*
 * Re-exports the app's in and out animation resource ids under shorter names.
 */
package app.ui.resources;

public final class AnimIds {
    public static final int animationIn = com.obbenia.philips_remote.R.anim.no_ir_animation_in;
    public static final int animationOut = com.obbenia.philips_remote.R.anim.no_ir_animation_out;
}
