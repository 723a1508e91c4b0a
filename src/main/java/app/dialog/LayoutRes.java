package app.dialog;

/**
 * Layout resource ids.
 */
public abstract class LayoutRes
{
    /**
     * Each layout_ name ends in its value in hexadecimal. For example, 0x7f0c0090 is 2131493008.
     */
    public static int layout_7f0c0090 = 2131493008;
    public static int layout_7f0c0091 = 2131493009;
    public static int layout_7f0c001c = 2131492892;
    public static int layout_7f0c001d = 2131492893;
    public static int layout_7f0c001e = 2131492894;
    public static int layout_7f0c001f = 2131492895;
    public static int layout_7f0c0020 = 2131492896;
    public static int layout_7f0c0021 = 2131492897;
    public static int layout_7f0c0035 = 2131492917;
    public static int layout_7f0c0036 = 2131492918;
    public static int layout_7f0c0037 = 2131492919;
    public static int layout_7f0c0039 = 2131492921;
    public static int layout_7f0c003a = 2131492922;
    /**
     * Inflated by InfoDialogFragment. It must contain a viewIdContainer LinearLayout and a
     * viewIdTitleText TextView. Its value, 0x7f0c003b, falls between its neighbours.
     */
    public static int layoutDialogInfo = 2131492923;
    public static int layout_7f0c003c = 2131492924;
    public static int layout_7f0c003d = 2131492925;
    public static int layout_7f0c003e = 2131492926;
    public static int layout_7f0c003f = 2131492927;
    public static int layout_7f0c0040 = 2131492928;
    public static int layout_7f0c0041 = 2131492929;
    public static int layout_7f0c0042 = 2131492930;
    public static int layout_7f0c0043 = 2131492931;
    public static int layout_7f0c0077 = 2131492983;
    public static int layout_7f0c0087 = 2131492999;
    public static int layout_7f0c008b = 2131493003;
    public static int layout_7f0c008c = 2131493004;
    public static int layout_7f0c008d = 2131493005;
    public static int layout_7f0c008e = 2131493006;
}
