/*
 * Holds the single menu id history, copied from R.menu.menu_history.
 */
package ui;

import com.ixtetix.mmpbfree.R;

/**
 * Menu resource ids.
 */
public abstract class MenuRes
{
    public static int history = R.menu.menu_history;
}
