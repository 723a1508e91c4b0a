package app.resourceids;

// contains string ids
abstract public class StringIds {
    // lower case defined string ids
    static public int stringLowerA = 2131952145;
    /**
     * The fields are static and non-final, not constants.
     */
    static public int stringLowerB = 2131952157;
    static public int stringLowerC = 2131952158;
}
