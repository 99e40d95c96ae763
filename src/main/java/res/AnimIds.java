/*
 * Aliases four slide animation resources: ENTER slides in from the right, EXIT out to the left,
 * and the POP pair mirrors them.
 */
package res;

public final class AnimIds {
    public static final int ENTER = com.obbenia.philips_remote.R.anim.shell_slide_in_right;
    public static final int EXIT = com.obbenia.philips_remote.R.anim.shell_slide_out_left;
    public static final int POP_ENTER = com.obbenia.philips_remote.R.anim.shell_slide_in_left;
    public static final int POP_EXIT = com.obbenia.philips_remote.R.anim.shell_slide_out_right;
}
