/*
 * Holds eleven static int values in ascending order with gaps, such as the six-step jump from
 * layoutSeven (2131427439) to layoutEight (2131427445). Because the fields are non-final, they can
 * be reassigned at run time and are never inlined into callers.
 */
package app.list;

public abstract class LayoutIds {
    public static int layoutOne = 2131427429;
    public static int layoutTwo = 2131427430;
    public static int layoutThree = 2131427432;
    public static int layoutFour = 2131427433;
    public static int layoutFive = 2131427434;
    public static int layoutSix = 2131427437;
    public static int layoutSeven = 2131427439;
    public static int layoutEight = 2131427445;
    public static int layoutNine = 2131427446;
    public static int layoutTen = 2131427448;
    public static int layoutEleven = 2131427449;
}
