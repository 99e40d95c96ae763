/*
 * Holds three plain int fields and a long series of int arrays, each written as a literal whose
 * trailing comma Java accepts without adding an element. Every non-empty array lists its values in
 * ascending numeric order. Many values recur across arrays, so two arrays can overlap without
 * being equal. The arrays are filled once when the class initializes. Each field is public, static
 * and non-final, so any caller can swap a reference or overwrite an element, and every other
 * reader sees the change.
 */
package app.list;

public abstract class StyleableIds {
    /**
     * styleableUnset, styleableOne and styleableTwo hold 0, 1 and 2. As non-final statics they can
     * change at run time, so a reader gets the current value rather than a compile-time constant.
     */
    public static int styleableUnset = 0;
    public static int styleableOne = 1;
    public static int styleableTwo = 2;

    /**
     * Has 29 entries. Replacing or overwriting an element changes what every reader of this shared
     * array sees.
     */
    public static int[] styleableArrayA = {
        2130903097,
        2130903098,
        2130903099,
        2130903211,
        2130903212,
        2130903213,
        2130903214,
        2130903215,
        2130903216,
        2130903231,
        2130903237,
        2130903238,
        2130903258,
        2130903326,
        2130903331,
        2130903338,
        2130903339,
        2130903351,
        2130903371,
        2130903382,
        2130903473,
        2130903594,
        2130903615,
        2130903620,
        2130903621,
        2130903695,
        2130903698,
        2130903769,
        2130903779,
        
    };
    /**
     * Its single entry, 16842931, also opens styleableArrayAB and styleableArrayAK.
     */
    public static int[] styleableArrayB = {
        16842931,
        
    };
    /**
     * Index 0 is the only valid position in this single-entry array.
     */
    public static int[] styleableArrayC = {
        16843071,
        
    };
    /**
     * Empty array of length 0: a loop over it runs zero times, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableArrayD = {
        
    };
    /**
     * Six entries. Five of them also appear in styleableArrayA; 2130903188 is the only one absent
     * from it.
     */
    public static int[] styleableArrayE = {
        2130903097,
        2130903098,
        2130903188,
        2130903326,
        2130903698,
        2130903779,
        
    };
    public static int[] styleableArrayF = {
        2130903265,
        2130903372,
        
    };
    /**
     * Eight entries; the one small value, 16842994, comes first, which keeps the array ascending.
     */
    public static int[] styleableArrayG = {
        16842994,
        2130903138,
        2130903139,
        2130903462,
        2130903463,
        2130903591,
        2130903664,
        2130903669,
        
    };
    /**
     * Six entries: three small values, then three large ones. 2130903258 also appears in
     * styleableArrayA, T, AE, AQ and BA.
     */
    public static int[] styleableArrayH = {
        16842964,
        16843919,
        16844096,
        2130903258,
        2130903266,
        2130903455,
        
    };
    /**
     * Four consecutive values, 2130903685 to 2130903688.
     */
    public static int[] styleableArrayI = {
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        
    };
    /**
     * Two consecutive values, 2130903453 and 2130903454.
     */
    public static int[] styleableArrayJ = {
        2130903453,
        2130903454,
        
    };
    public static int[] styleableArrayK = {
        16843033,
        2130903682,
        2130903767,
        2130903768,
        
    };
    /**
     * Four entries: one small value, then the consecutive run 2130903764 to 2130903766.
     */
    public static int[] styleableArrayL = {
        16843074,
        2130903764,
        2130903765,
        2130903766,
        
    };
    /**
     * Seven entries, all small numbers. It begins with 16842804, the same first value as
     * styleableArrayN.
     */
    public static int[] styleableArrayM = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
        
    };
    /**
     * Twenty-two entries. Its last four values (2130903309, 2130903318, 2130903731, 2130903757)
     * are also the last four of styleableArrayBF.
     */
    public static int[] styleableArrayN = {
        16842804,
        2130903091,
        2130903092,
        2130903093,
        2130903094,
        2130903095,
        2130903242,
        2130903243,
        2130903244,
        2130903245,
        2130903247,
        2130903248,
        2130903249,
        2130903250,
        2130903259,
        2130903306,
        2130903309,
        2130903318,
        2130903392,
        2130903456,
        2130903731,
        2130903757,
        
    };
    /**
     * The longest array here, with 127 ascending entries. Adding or removing one shifts every
     * later position, so any code that indexes it by position depends on this exact order.
     */
    public static int[] styleableArrayO = {
        16842839,
        16842926,
        2130903040,
        2130903041,
        2130903042,
        2130903043,
        2130903044,
        2130903045,
        2130903046,
        2130903047,
        2130903048,
        2130903049,
        2130903050,
        2130903051,
        2130903052,
        2130903054,
        2130903055,
        2130903056,
        2130903057,
        2130903058,
        2130903059,
        2130903060,
        2130903061,
        2130903062,
        2130903063,
        2130903064,
        2130903065,
        2130903066,
        2130903067,
        2130903068,
        2130903069,
        2130903070,
        2130903071,
        2130903072,
        2130903075,
        2130903081,
        2130903082,
        2130903083,
        2130903084,
        2130903090,
        2130903116,
        2130903131,
        2130903132,
        2130903133,
        2130903134,
        2130903135,
        2130903141,
        2130903142,
        2130903156,
        2130903161,
        2130903194,
        2130903195,
        2130903196,
        2130903197,
        2130903198,
        2130903199,
        2130903200,
        2130903201,
        2130903202,
        2130903205,
        2130903223,
        2130903234,
        2130903235,
        2130903236,
        2130903239,
        2130903241,
        2130903252,
        2130903253,
        2130903255,
        2130903256,
        2130903257,
        2130903338,
        2130903370,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903464,
        2130903465,
        2130903466,
        2130903467,
        2130903468,
        2130903469,
        2130903470,
        2130903471,
        2130903472,
        2130903603,
        2130903604,
        2130903605,
        2130903614,
        2130903616,
        2130903625,
        2130903626,
        2130903627,
        2130903628,
        2130903655,
        2130903656,
        2130903657,
        2130903658,
        2130903679,
        2130903680,
        2130903703,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903747,
        2130903748,
        2130903749,
        2130903750,
        2130903753,
        2130903754,
        2130903781,
        2130903782,
        2130903783,
        2130903784,
        2130903795,
        2130903797,
        2130903798,
        2130903799,
        2130903800,
        2130903801,
        2130903802,
        2130903803,
        2130903804,
        2130903805,
        2130903806,
        
    };
    /**
     * Three consecutive values, 2130903112 to 2130903114.
     */
    public static int[] styleableArrayP = {
        2130903112,
        2130903113,
        2130903114,
        
    };
    /**
     * Ten entries. It shares 2130903258, 2130903376, 2130903381, 2130903387 and 2130903537 with
     * styleableArrayAQ.
     */
    public static int[] styleableArrayT = {
        2130903258,
        2130903376,
        2130903378,
        2130903380,
        2130903381,
        2130903385,
        2130903386,
        2130903387,
        2130903391,
        2130903537,
        
    };
    /**
     * Four entries: 2130903107 and 2130903108, then 2130903110 and 2130903111. It skips
     * 2130903109, which is the lone entry of styleableArrayAY.
     */
    public static int[] styleableArrayU = {
        2130903107,
        2130903108,
        2130903110,
        2130903111,
        
    };
    public static int[] styleableArrayV = {
        2130903085,
        
    };
    /**
     * Sixteen entries; 2130903769 also appears in styleableArrayA and styleableArrayBH.
     */
    public static int[] styleableArrayW = {
        2130903191,
        2130903192,
        2130903222,
        2130903267,
        2130903268,
        2130903269,
        2130903270,
        2130903271,
        2130903272,
        2130903273,
        2130903645,
        2130903647,
        2130903690,
        2130903769,
        2130903770,
        2130903780,
        
    };
    /**
     * Two consecutive values, 2130903398 and 2130903399.
     */
    public static int[] styleableArrayX = {
        2130903398,
        2130903399,
        
    };
    /**
     * Five entries, with three small values ahead of two large ones.
     */
    public static int[] styleableArrayY = {
        16843173,
        16843551,
        16844359,
        2130903086,
        2130903390,
        
    };
    public static int[] styleableArrayZ = {
        16843015,
        2130903136,
        2130903143,
        2130903144,
        
    };
    public static int[] styleableArrayAA = {
        2130903389,
        2130903689,
        
    };
    /**
     * Seven entries; its first value matches the lone entry of styleableArrayB.
     */
    public static int[] styleableArrayAB = {
        16842931,
        2130903395,
        2130903396,
        2130903397,
        2130903441,
        2130903450,
        2130903451,
        
    };
    public static int[] styleableArrayAC = {
        2130903119,
        2130903120,
        
    };
    public static int[] styleableArrayAD = {
        2130903088,
        2130903089,
        2130903102,
        2130903193,
        2130903246,
        2130903322,
        2130903678,
        2130903760,
        
    };
    /**
     * Thirty-three entries, including an unbroken run of 22 values from 2130903278 to 2130903299.
     * Its first two values also make up the tail of styleableArrayBJ.
     */
    public static int[] styleableArrayAE = {
        2130903100,
        2130903101,
        2130903115,
        2130903258,
        2130903278,
        2130903279,
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903284,
        2130903285,
        2130903286,
        2130903287,
        2130903288,
        2130903289,
        2130903290,
        2130903291,
        2130903292,
        2130903293,
        2130903294,
        2130903295,
        2130903296,
        2130903297,
        2130903298,
        2130903299,
        2130903330,
        2130903340,
        2130903506,
        2130903619,
        2130903633,
        2130903662,
        2130903792,
        
    };
    public static int[] styleableArrayAF = {
        2130903106,
        
    };
    public static int[] styleableArrayAG = {
        16843017,
        16843264,
        2130903320,
        
    };
    /**
     * Ten consecutive values, 2130903341 to 2130903350.
     */
    public static int[] styleableArrayAH = {
        2130903341,
        2130903342,
        2130903343,
        2130903344,
        2130903345,
        2130903346,
        2130903347,
        2130903348,
        2130903349,
        2130903350,
        
    };
    /**
     * Eight consecutive values, 2130903360 to 2130903367.
     */
    public static int[] styleableArrayAI = {
        2130903360,
        2130903361,
        2130903362,
        2130903363,
        2130903364,
        2130903365,
        2130903366,
        2130903367,
        
    };
    public static int[] styleableArrayAJ = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130903238,
        2130903240,
        2130903536,
        2130903661,
        
    };
    /**
     * Four small entries; 16842931 also leads styleableArrayB and styleableArrayAB.
     */
    public static int[] styleableArrayAK = {
        16842931,
        16842996,
        16842997,
        16843137,
        
    };
    public static int[] styleableArrayAL = {
        16843436,
        16843437,
        
    };
    /**
     * Eleven entries: the first ten equal AttrIds.attrOne to attrTen in the same order, and the
     * eleventh, 2130903503, continues the run by one. The ints are copied into the array when it
     * is built, so reassigning an AttrIds field later does not change these elements.
     */
    public static int[] styleableArrayAM = {
        2130903493,
        2130903494,
        2130903495,
        2130903496,
        2130903497,
        2130903498,
        2130903499,
        2130903500,
        2130903501,
        2130903502,
        2130903503,
        
    };
    /**
     * Six small values. All but 16843232 also appear in styleableArrayAO.
     */
    public static int[] styleableArrayAN = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
        
    };
    /**
     * Twenty-three entries: thirteen small values followed by ten large ones.
     */
    public static int[] styleableArrayAO = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130903053,
        2130903073,
        2130903074,
        2130903087,
        2130903210,
        2130903357,
        2130903358,
        2130903597,
        2130903660,
        2130903785,
        
    };
    /**
     * Nine entries: seven small values, then 2130903618 and 2130903693.
     */
    public static int[] styleableArrayAP = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130903618,
        2130903693,
        
    };
    public static int[] styleableArrayAQ = {
        16842964,
        16842973,
        16843039,
        2130903258,
        2130903325,
        2130903376,
        2130903377,
        2130903379,
        2130903381,
        2130903384,
        2130903387,
        2130903537,
        
    };
    public static int[] styleableArrayAR = {
        16843126,
        16843465,
        2130903598,
        
    };
    public static int[] styleableArrayAS = {
        2130903684,
        
    };
    public static int[] styleableArrayAT = {
        2130903599,
        2130903602,
        
    };
    /**
     * Eleven entries, with a run of five consecutive values from 2130903300 to 2130903304.
     */
    public static int[] styleableArrayAU = {
        16842948,
        16842993,
        2130903300,
        2130903301,
        2130903302,
        2130903303,
        2130903304,
        2130903394,
        2130903631,
        2130903677,
        2130903683,
        
    };
    /**
     * styleableArrayAV to styleableArrayAY each hold one entry, so index 0 is the only valid index
     * in each.
     */
    public static int[] styleableArrayAV = {
        2130903373,
        
    };
    public static int[] styleableArrayAW = {
        2130903672,
        
    };
    public static int[] styleableArrayAX = {
        2130903673,
        
    };
    public static int[] styleableArrayAY = {
        2130903109,
        
    };
    /**
     * Seventeen entries: four small values, then thirteen large ones.
     */
    public static int[] styleableArrayAZ = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130903181,
        2130903206,
        2130903232,
        2130903324,
        2130903359,
        2130903393,
        2130903622,
        2130903623,
        2130903653,
        2130903654,
        2130903694,
        2130903699,
        2130903796,
        
    };
    /**
     * Three entries; 16843039 also appears in styleableArrayAQ and styleableArrayAZ.
     */
    public static int[] styleableArrayBA = {
        16843039,
        2130903258,
        2130903504,
        
    };
    public static int[] styleableArrayBB = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130903615,
        
    };
    /**
     * Fourteen entries; 16843074 is shared with styleableArrayL.
     */
    public static int[] styleableArrayBC = {
        16843044,
        16843045,
        16843074,
        2130903663,
        2130903681,
        2130903701,
        2130903702,
        2130903704,
        2130903761,
        2130903762,
        2130903763,
        2130903787,
        2130903788,
        2130903789,
        
    };
    /**
     * Three entries; its first value, 16842754, also opens styleableArrayAO.
     */
    public static int[] styleableArrayBD = {
        16842754,
        16842994,
        16843087,
        
    };
    /**
     * Twenty-five entries from 2130903705 to 2130903730, with only 2130903727 absent. Past that
     * gap each index is one less than the value's offset: 2130903728 sits at index 22, not 23.
     */
    public static int[] styleableArrayBE = {
        2130903705,
        2130903706,
        2130903707,
        2130903708,
        2130903709,
        2130903710,
        2130903711,
        2130903712,
        2130903713,
        2130903714,
        2130903715,
        2130903716,
        2130903717,
        2130903718,
        2130903719,
        2130903720,
        2130903721,
        2130903722,
        2130903723,
        2130903724,
        2130903725,
        2130903726,
        2130903728,
        2130903729,
        2130903730,
        
    };
    /**
     * Sixteen entries: twelve small values, then four large ones shared with the tail of
     * styleableArrayN.
     */
    public static int[] styleableArrayBF = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903309,
        2130903318,
        2130903731,
        2130903757,
        
    };
    /**
     * Twenty-eight entries: two small values, then runs such as the nine values 2130903121 to
     * 2130903129 and the five values 2130903606 to 2130903610.
     */
    public static int[] styleableArrayBG = {
        16842906,
        16843088,
        2130903121,
        2130903122,
        2130903123,
        2130903124,
        2130903125,
        2130903126,
        2130903127,
        2130903128,
        2130903129,
        2130903227,
        2130903228,
        2130903229,
        2130903230,
        2130903263,
        2130903264,
        2130903327,
        2130903328,
        2130903329,
        2130903335,
        2130903336,
        2130903337,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903610,
        
    };
    /**
     * Thirty entries; the run 2130903211 to 2130903216 also appears in styleableArrayA.
     */
    public static int[] styleableArrayBH = {
        16842927,
        16843072,
        2130903137,
        2130903189,
        2130903190,
        2130903211,
        2130903212,
        2130903213,
        2130903214,
        2130903215,
        2130903216,
        2130903473,
        2130903474,
        2130903505,
        2130903537,
        2130903592,
        2130903593,
        2130903615,
        2130903695,
        2130903696,
        2130903697,
        2130903769,
        2130903771,
        2130903772,
        2130903773,
        2130903774,
        2130903775,
        2130903776,
        2130903777,
        2130903778,
        
    };
    /**
     * Five entries; 16842970 also opens styleableArrayAZ.
     */
    public static int[] styleableArrayBI = {
        16842752,
        16842970,
        2130903600,
        2130903601,
        2130903759,
        
    };
    /**
     * Three entries; the last two, 2130903100 and 2130903101, are also the first two of
     * styleableArrayAE.
     */
    public static int[] styleableArrayBJ = {
        16842964,
        2130903100,
        2130903101,
        
    };
    /**
     * Three small entries; 16842994 and 16842995 are consecutive, and 16842960 also appears in
     * styleableArrayAN and styleableArrayAO.
     */
    public static int[] styleableArrayBK = {
        16842960,
        16842994,
        16842995,
        
    };

}
