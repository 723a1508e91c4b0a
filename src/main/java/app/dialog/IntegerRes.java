/*
 * Holds resource ids as literal ints, which do not follow R if the build renumbers resources, plus
 * editMenu, which is read from the generated R class instead.
 */
package app.dialog;

import com.ixtetix.mmpbfree.R;

/**
 * Resource ids of the 0x7f0e type.
 */
public abstract class IntegerRes
{
    public static int integer_7f0e0000 = 2131623936;
    public static int integer_7f0e0001 = 2131623937;
    public static int integer_7f0e0003 = 2131623939;
    public static int integer_7f0e0004 = 2131623940;
    public static int integer_7f0e0005 = 2131623941;
    public static int integer_7f0e0006 = 2131623942;
    public static int integer_7f0e0007 = 2131623943;
    public static int integer_7f0e0008 = 2131623944;
    /**
     * A menu: EditActivity's options menu.
     */
    public static int editMenu = R.menu.menu_edit;
}
