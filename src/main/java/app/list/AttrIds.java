/*
 * Groups ten static int values that rise by exactly one from attrOne (2130903493) to attrTen
 * (2130903502). The fields are not final, so callers see any reassignment and the compiler cannot
 * inline them.
 */
package app.list;

public abstract class AttrIds {
    public static int attrOne = 2130903493;
    public static int attrTwo = 2130903494;
    public static int attrThree = 2130903495;
    public static int attrFour = 2130903496;
    public static int attrFive = 2130903497;
    public static int attrSix = 2130903498;
    public static int attrSeven = 2130903499;
    public static int attrEight = 2130903500;
    public static int attrNine = 2130903501;
    public static int attrTen = 2130903502;
}
