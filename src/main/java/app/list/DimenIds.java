/*
 * Keeps four reassignable static ints; dimenTwo to dimenFour are consecutive.
 */
package app.list;

public abstract class DimenIds {
    public static int dimenOne = 2131165548;
    public static int dimenTwo = 2131165551;
    public static int dimenThree = 2131165552;
    public static int dimenFour = 2131165553;
}
