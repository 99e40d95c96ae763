/*
 * Holds one reassignable static int on an abstract holder that callers read by name, without an
 * instance.
 */
package app.list;

public abstract class AnimatorIds {
    public static int animatorOne = 2131689669;
}
