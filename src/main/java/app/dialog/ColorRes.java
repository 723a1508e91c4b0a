/*
 * Holds color resource ids as literal ints; InfoDialogFragment passes colorTitle, colorBodyText,
 * colorSecondaryText, colorDivider and colorDividerStrong to getResources().getColor for its text
 * and divider lines.
 */
package app.dialog;

/**
 * Color resource ids.
 */
public abstract class ColorRes
{
    public static int colorSecondaryText = 2131099678;
    public static int colorDivider = 2131099680;
    public static int colorDividerStrong = 2131099681;
    public static int colorBackground = 2131099682;
    public static int colorTitle = 2131099683;
    public static int colorAccentOne = 2131099685;
    public static int colorAccentTwo = 2131099686;
    public static int colorBodyText = 2131099688;
    public static int colorHighlight = 2131099689;
}
