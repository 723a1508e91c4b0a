/*
 * Holds upper-case and lower-case named int ids as public static fields of an abstract class that
 * declares nothing else. The fields are not final, so each read sees the current value, any code
 * may reassign one, and none can serve as a switch case label.
 */
package app.resourceids;

// contains view ids
abstract public class ViewIds {
    // upper case defined view ids
    static public int viewUpperA = 2131296750;
    static public int viewUpperB = 2131296751;
    static public int viewUpperC = 2131296752;
    static public int viewUpperD = 2131296766;
    static public int viewUpperE = 2131296778;
    static public int viewUpperF = 2131296791;
    static public int viewUpperG = 2131296795;
    static public int viewUpperH = 2131296813;
    static public int viewUpperI = 2131296814;
    static public int viewUpperJ = 2131296839;
    static public int viewUpperK = 2131296840;
    static public int viewUpperL = 2131296853;
    static public int viewUpperM = 2131296854;
    static public int viewUpperN = 2131296855;
    /**
     * Upper-case values rise in declaration order from 2131296750 to this 2131296860, with gaps
     * such as 2131296752 to 2131296766.
     */
    static public int viewUpperO = 2131296860;
    // lower case defined view ids
    static public int viewLowerA = 2131296315;
    static public int viewLowerB = 2131296316;
    static public int viewLowerC = 2131296317;
    static public int viewLowerD = 2131296320;
    static public int viewLowerE = 2131296321;
    static public int viewLowerF = 2131296324;
    static public int viewLowerG = 2131296331;
    static public int viewLowerH = 2131296333;
    static public int viewLowerI = 2131296334;
    static public int viewLowerJ = 2131296357;
    static public int viewLowerK = 2131296389;
    static public int viewLowerL = 2131296418;
    static public int viewLowerM = 2131296419;
    static public int viewLowerN = 2131296430;
    static public int viewLowerO = 2131296431;
    static public int viewLowerP = 2131296437;
    static public int viewLowerQ = 2131296476;
    static public int viewLowerR = 2131296517;
    static public int viewLowerS = 2131296703;
    static public int viewLowerT = 2131296738;
    static public int viewLowerU = 2131296739;
    static public int viewLowerV = 2131296740;
    static public int viewLowerW = 2131296746;
    static public int viewLowerX = 2131296747;
    static public int viewLowerY = 2131296748;
    /**
     * viewLowerZ holds 2131296749, one less than viewUpperA, so the lower run ends right where the
     * upper run begins and no two fields share a value.
     */
    static public int viewLowerZ = 2131296749;
}
