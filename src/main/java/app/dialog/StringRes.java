/*
 * Holds string resource ids as literal ints with no reference to R, so each value is right only
 * while the build gives that same id to the string. Each field except stringOkButton is named by
 * its own value in hexadecimal; for example, string_7f1200a4 holds 0x7f1200a4, which is
 * 2131886244.
 */
package app.dialog;

/**
 * String resource ids.
 */
public abstract class StringRes
{
    public static int string_7f1200a4 = 2131886244;
    public static int string_7f1200ca = 2131886282;
    public static int string_7f120115 = 2131886357;
    public static int string_7f120128 = 2131886376;
    public static int string_7f120138 = 2131886392;
    public static int string_7f12013e = 2131886398;
    public static int string_7f12013f = 2131886399;
    public static int string_7f120022 = 2131886114;
    public static int string_7f120029 = 2131886121;
    public static int string_7f12002b = 2131886123;
    public static int string_7f120030 = 2131886128;
    public static int string_7f120036 = 2131886134;
    public static int string_7f120038 = 2131886136;
    public static int string_7f120039 = 2131886137;
    public static int string_7f12003a = 2131886138;
    public static int string_7f12003b = 2131886139;
    public static int string_7f12003c = 2131886140;
    public static int string_7f12003d = 2131886141;
    public static int string_7f12003f = 2131886143;
    public static int string_7f120041 = 2131886145;
    /**
     * InfoDialogFragment passes this to AlertDialog.Builder.setNegativeButton, which takes a
     * string resource id and looks up the label itself, so the value must name a string resource.
     */
    public static int stringOkButton = 2131886203;
    public static int string_7f120092 = 2131886226;
    public static int string_7f120093 = 2131886227;
    public static int string_7f120096 = 2131886230;
    public static int string_7f12009b = 2131886235;
    public static int string_7f12009c = 2131886236;
    public static int string_7f12009d = 2131886237;
    public static int string_7f12009e = 2131886238;
    public static int string_7f12009f = 2131886239;
    public static int string_7f1200a0 = 2131886240;
    public static int string_7f1200a1 = 2131886241;
    public static int string_7f1200a2 = 2131886242;
    public static int string_7f1200a3 = 2131886243;
}
