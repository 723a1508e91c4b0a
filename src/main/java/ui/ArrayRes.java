package ui;

import com.ixtetix.mmpbfree.R;

/**
 * String array resource ids.
 */
public abstract class ArrayRes
{
    /**
     * The lotto names in id order; position 0 is lotto "1".
     */
    public static int lottoNames = R.array.lottoNames;
    /**
     * The 8 widget choices. A position is three bits: 1 = lotto "2", 2 = wide layout with the rays
     * background, 4 = no jackpot and countdown panels.
     */
    public static int widgetChoices = R.array.widgetChoices;
}
