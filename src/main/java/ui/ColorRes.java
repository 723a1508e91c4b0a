/*
 * Three colour ids; colorAccentTwo appears only in this holder, and the other two match
 * AppResources.ColorRes.
 */
package ui;

import com.ixtetix.mmpbfree.R;

/**
 * Color resource ids.
 */
public abstract class ColorRes
{
    public static int colorAccentOne = R.color.colorAccentOne;
    public static int colorAccentTwo = R.color.colorAccentTwo;
    public static int colorBodyText = R.color.colorBodyText;
}
