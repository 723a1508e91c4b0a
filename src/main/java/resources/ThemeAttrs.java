/*
 * Holds two theme attribute ids, each copied from R.attr and read at run time.
 */
package resources;

import com.ixtetix.mmpbfree.R;

/**
 * Attribute resource ids.
 */
public abstract class ThemeAttrs
{
    /**
     * The theme attribute of appcompat.
     */
    public static int theme = R.attr.theme;
    public static int themeOverlay = R.attr.themeOverlay;
}
