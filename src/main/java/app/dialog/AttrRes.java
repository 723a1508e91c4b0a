package app.dialog;

import com.ixtetix.mmpbfree.R;

/**
 * Attribute resource ids.
 */
public abstract class AttrRes
{
    /**
     * Each name ends in the hexadecimal form of its own value.
     */
    public static int attr_7f030000 = 2130903040;
    public static int attr_7f030001 = 2130903041;
    public static int attr_7f030002 = 2130903042;
    public static int attr_7f030003 = 2130903043;
    public static int attr_7f030004 = 2130903044;
    public static int attr_7f030006 = 2130903046;
    /**
     * String arrays (read with getStringArray): the lotto names in id order, the one-item
     * dropdown titles of EditActivity for a stored entry of lotto 1 and 2, and the play option
     * name of each lotto in id order.
     */
    public static int lottoNames = R.array.lottoNames;
    public static int lottoOneTitle = R.array.lottoOneTitle;
    public static int lottoTwoTitle = R.array.lottoTwoTitle;
    public static int gameCategories = R.array.gameCategories;
}
