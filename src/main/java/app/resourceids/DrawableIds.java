/*
 * Holds upper-case and lower-case named int ids as public static fields of an abstract class that
 * declares nothing else. Because the fields are not final, each read sees the current value rather
 * than an inlined constant, any code may reassign one, and none can serve as a switch case label.
 */
package app.resourceids;

// contains drawable ids
abstract public class DrawableIds {
    // upper case defined drawable ids
    static public int drawableUpperA = 2131230820;
    static public int drawableUpperB = 2131230821;
    static public int drawableUpperC = 2131230822;
    /**
     * No field holds 2131230823, the gap between drawableUpperC and drawableUpperD, so ids in the
     * upper run cannot be derived from drawableUpperA plus an index.
     */
    static public int drawableUpperD = 2131230824;
    static public int drawableUpperE = 2131230825;
    static public int drawableUpperF = 2131230826;
    static public int drawableUpperG = 2131230827;
    static public int drawableUpperH = 2131230828;
    static public int drawableUpperI = 2131230829;
    static public int drawableUpperJ = 2131230830;
    static public int drawableUpperK = 2131230832;
    static public int drawableUpperL = 2131230833;
    static public int drawableUpperM = 2131230834;
    static public int drawableUpperN = 2131230835;
    static public int drawableUpperO = 2131230836;
    static public int drawableUpperP = 2131230837;
    static public int drawableUpperQ = 2131230838;
    static public int drawableUpperR = 2131230839;
    /**
     * drawableUpperS ends the upper run at 2131230840; every upper value sits above every lower
     * one.
     */
    static public int drawableUpperS = 2131230840;
    // lower case defined drawable ids
    static public int drawableLowerA = 2131230761;
    static public int drawableLowerB = 2131230763;
    static public int drawableLowerC = 2131230764;
    static public int drawableLowerD = 2131230765;
    static public int drawableLowerE = 2131230768;
    static public int drawableLowerF = 2131230769;
    static public int drawableLowerG = 2131230770;
    static public int drawableLowerH = 2131230771;
    static public int drawableLowerI = 2131230776;
    static public int drawableLowerJ = 2131230777;
    static public int drawableLowerK = 2131230778;
    static public int drawableLowerL = 2131230780;
    static public int drawableLowerM = 2131230781;
    static public int drawableLowerN = 2131230783;
    static public int drawableLowerO = 2131230786;
    static public int drawableLowerP = 2131230788;
    static public int drawableLowerQ = 2131230789;
    static public int drawableLowerR = 2131230791;
    static public int drawableLowerS = 2131230792;
    static public int drawableLowerT = 2131230793;
    static public int drawableLowerU = 2131230799;
    static public int drawableLowerV = 2131230810;
    static public int drawableLowerW = 2131230811;
    static public int drawableLowerX = 2131230812;
    static public int drawableLowerY = 2131230813;
    /**
     * Lower-case values rise in declaration order from 2131230761 to this 2131230814 with uneven
     * gaps, so no two fields in the class share a value.
     */
    static public int drawableLowerZ = 2131230814;
}
