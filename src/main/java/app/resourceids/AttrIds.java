/*
 * Holds two groups of int ids, upper-case and lower-case named, as public static fields read
 * through the class name; the class is abstract and declares nothing else. The fields are not
 * final, so they are not compile-time constants: each read sees the current value, any code can
 * reassign one, and none can be a switch case label.
 */
package app.resourceids;

// contains attribute ids
abstract public class AttrIds {
    // upper case defined attribute ids
    static public int attrUpperA = 2130968978;
    static public int attrUpperB = 2130968984;
    static public int attrUpperC = 2130969135;
    static public int attrUpperD = 2130969277;
    static public int attrUpperE = 2130969278;
    static public int attrUpperF = 2130969441;
    static public int attrUpperG = 2130969462;
    static public int attrUpperH = 2130969478;
    static public int attrUpperI = 2130969480;
    static public int attrUpperJ = 2130969507;
    static public int attrUpperK = 2130969508;
    static public int attrUpperL = 2130969553;
    static public int attrUpperM = 2130969680;
    static public int attrUpperN = 2130969743;
    /**
     * Upper-case values rise in declaration order, from 2130968978 to this 2130969744, and all
     * exceed every lower-case value.
     */
    static public int attrUpperO = 2130969744;
    // lower case defined attribute ids
    static public int attrLowerA = 2130968580;
    static public int attrLowerB = 2130968581;
    static public int attrLowerC = 2130968583;
    static public int attrLowerD = 2130968584;
    static public int attrLowerE = 2130968585;
    static public int attrLowerF = 2130968587;
    static public int attrLowerG = 2130968588;
    static public int attrLowerH = 2130968590;
    static public int attrLowerI = 2130968602;
    static public int attrLowerJ = 2130968606;
    static public int attrLowerK = 2130968609;
    static public int attrLowerL = 2130968610;
    static public int attrLowerM = 2130968620;
    static public int attrLowerN = 2130968621;
    static public int attrLowerO = 2130968622;
    static public int attrLowerP = 2130968639;
    static public int attrLowerQ = 2130968725;
    static public int attrLowerR = 2130968752;
    static public int attrLowerS = 2130968763;
    static public int attrLowerT = 2130968818;
    static public int attrLowerU = 2130968820;
    static public int attrLowerV = 2130968822;
    static public int attrLowerW = 2130968823;
    static public int attrLowerX = 2130968824;
    static public int attrLowerY = 2130968874;
    /**
     * Lower-case values also rise, from 2130968580 up to this 2130968952, so no two fields in the
     * class share a value.
     */
    static public int attrLowerZ = 2130968952;
}
