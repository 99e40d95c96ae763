/*
 * Holds ten ascending static int values. stringOne stands alone, stringTwo to stringFour and
 * stringFive to stringNine form runs, and stringTen sits five above stringNine.
 */
package app.list;

public abstract class StringIds {
    public static int stringOne = 2131099830;
    public static int stringTwo = 2131099832;
    public static int stringThree = 2131099833;
    public static int stringFour = 2131099834;
    public static int stringFive = 2131099863;
    public static int stringSix = 2131099864;
    public static int stringSeven = 2131099865;
    public static int stringEight = 2131099866;
    public static int stringNine = 2131099867;
    public static int stringTen = 2131099872;
}
