/*
 * Holds the two special-ball text colour ids side by side, one per lotto, so a caller picks one by
 * lotto without naming R.
 */
package res;

import com.ixtetix.mmpbfree.R;

/**
 * Color resource ids.
 */
public abstract class ColorRes
{
    /**
     * Text colours on the special ball of the widget: the gold ball of lotto 1, the red ball of
     * lotto 2.
     */
    public static int megaMillionsSpecialText = R.color.megaMillionsSpecialText;
    public static int powerballSpecialText = R.color.powerballSpecialText;
}
