/*
 * Holds twenty-nine reassignable static int values on an abstract holder, all between 2131231029
 * and 2131231073. They are declared partly out of numeric order.
 */
package app.list;

public abstract class DrawableIds {
    /**
     * The first three fields hold the three largest values, 2131231071 to 2131231073. Declaration
     * position therefore says nothing about numeric order.
     */
    public static int drawableEleven = 2131231071;
    public static int drawableTwelve = 2131231072;
    public static int drawableThirteen = 2131231073;
    public static int drawableOne = 2131231029;
    public static int drawableTwo = 2131231030;
    public static int drawableThree = 2131231031;
    public static int drawableFour = 2131231032;
    public static int drawableFive = 2131231033;
    public static int drawableSix = 2131231034;
    public static int drawableSeven = 2131231035;
    public static int drawableEight = 2131231036;
    public static int drawableNine = 2131231037;
    public static int drawableTen = 2131231038;
    /**
     * drawableEleven2 and drawableEleven are separate fields with different values (2131231042
     * against 2131231071). Reassigning one leaves the other unchanged.
     */
    public static int drawableEleven2 = 2131231042;
    public static int drawableTwelveB = 2131231043;
    public static int drawableThirteenB = 2131231044;
    public static int drawableFourteen = 2131231045;
    public static int drawableFifteen = 2131231047;
    public static int drawableSixteen = 2131231048;
    public static int drawableSeventeen = 2131231049;
    public static int drawableEighteen = 2131231050;
    public static int drawableNineteen = 2131231053;
    public static int drawableTwenty = 2131231055;
    public static int drawableTwentyOne = 2131231056;
    public static int drawableTwentyTwo = 2131231063;
    public static int drawableTwentyThree = 2131231066;
    public static int drawableTwentyFour = 2131231068;
    public static int drawableTwentyFive = 2131231069;
    public static int drawableTwentySix = 2131231070;
}
