/*
 * Holds two consecutive, reassignable static int values.
 */
package app.list;

public abstract class MenuIds {
    public static int menuOne = 2131624214;
    public static int menuTwo = 2131624215;
}
