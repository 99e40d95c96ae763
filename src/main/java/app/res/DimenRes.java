/*
 * Holds thirteen dimension resource ids as static int fields, with consecutive values from first
 * to thirteenth. The fields are not final, and the class is abstract so it cannot be instantiated
 * directly.
 */
package app.res;

/**
 * Resource ids.
 */
public abstract class DimenRes {

    
    public static int dimenFirst = 2131427462;

    public static int dimenSecond = 2131427463;

    public static int dimenThird = 2131427464;

    public static int dimenFourth = 2131427465;

    public static int dimenFifth = 2131427466;

    public static int dimenSixth = 2131427467;

    public static int dimenSeventh = 2131427468;

    public static int dimenEighth = 2131427469;

    public static int dimenNinth = 2131427470;

    public static int dimenTenth = 2131427471;

    public static int dimenEleventh = 2131427472;

    public static int dimenTwelfth = 2131427473;

    public static int dimenThirteenth = 2131427474;
}
