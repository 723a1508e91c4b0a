/*
 * Holds menu ids; numbersPopupMenu reads the same R.menu.main_row as
 * AppResources.IntegerRes.rowMenu.
 */
package common;

import com.ixtetix.mmpbfree.R;

/**
 * Menu resource ids.
 */
public abstract class MenuRes
{
    public static int drawingMenu = R.menu.menu_drawing;
    /**
     * The menu of a my-numbers row, the same one MainActivity shows.
     */
    public static int numbersPopupMenu = R.menu.main_row;
}
