/*
 * Two colour ids, the same R ids that AppResources.ColorRes holds under the same names.
 */
package dialog;

import com.ixtetix.mmpbfree.R;

/**
 * Color resource ids.
 */
public abstract class ColorRes
{
    public static int colorAccentOne = R.color.colorAccentOne;
    public static int colorBodyText = R.color.colorBodyText;
}
