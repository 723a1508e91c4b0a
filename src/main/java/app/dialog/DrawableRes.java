package app.dialog;

import com.ixtetix.mmpbfree.R;

/**
 * Drawable resource ids.
 */
public abstract class DrawableRes
{
    /**
     * Each name ends in the hexadecimal form of its value.
     */
    public static int drawable_7f0800b1 = 2131230897;
    public static int drawable_7f0800b5 = 2131230901;
    public static int drawable_7f0800b6 = 2131230902;
    public static int drawable_7f0800c4 = 2131230916;
    /**
     * The notification small icon and the icon of the widget choice dialogs.
     */
    public static int icon = R.drawable.icon;
}
