/*
 * Holds lower-case named int ids as public static, non-final fields of an abstract class, so each
 * read sees the current value and none can be a switch case label.
 */
package app.resourceids;

// contains layout ids
abstract public class LayoutIds {
    // lower case defined layout variables
    static public int layoutLowerA = 2131492864;
    static public int layoutLowerB = 2131492866;
    static public int layoutLowerC = 2131492867;
    static public int layoutLowerD = 2131492869;
    static public int layoutLowerE = 2131492875;
    static public int layoutLowerF = 2131492876;
    static public int layoutLowerG = 2131492877;
    static public int layoutLowerH = 2131492878;
    static public int layoutLowerI = 2131492879;
    static public int layoutLowerJ = 2131492880;
    static public int layoutLowerK = 2131492881;
    static public int layoutLowerL = 2131492882;
    static public int layoutLowerM = 2131492883;
    static public int layoutLowerN = 2131492885;
    static public int layoutLowerO = 2131492886;
    static public int layoutLowerP = 2131492887;
    static public int layoutLowerQ = 2131492888;
    static public int layoutLowerR = 2131492889;
    /**
     * Values rise in declaration order, but this one jumps to 2131493003 after 2131492889, so the
     * fields are not a contiguous run.
     */
    static public int layoutLowerS = 2131493003;
}
