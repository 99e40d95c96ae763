/*
 * Publishes twelve reassignable static int values on an abstract holder. Declaration order matches
 * ascending numeric order, and colorTwelve sits far above the rest (2131034601 against
 * 2131034271).
 */
package app.list;

public abstract class ColorIds {
    public static int colorOne = 2131034139;
    public static int colorTwo = 2131034249;
    public static int colorThree = 2131034260;
    public static int colorFour = 2131034261;
    public static int colorFive = 2131034262;
    public static int colorSix = 2131034263;
    public static int colorSeven = 2131034266;
    public static int colorEight = 2131034268;
    public static int colorNine = 2131034269;
    public static int colorTen = 2131034270;
    public static int colorEleven = 2131034271;
    public static int colorTwelve = 2131034601;
}
