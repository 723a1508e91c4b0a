package app.dialog;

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
}
