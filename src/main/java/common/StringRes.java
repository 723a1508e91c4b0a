/*
 * Holds string ids for dialogs and the numbers editor as non-final static ints. Some ids have two
 * names: confirm and confirmButton both read R.string.confirm, and cancel and cancelButton both
 * read R.string.cancel, so either name gives the same text.
 */
package common;

import com.ixtetix.mmpbfree.R;

/**
 * String resource ids.
 */
public abstract class StringRes
{
    /**
     * Dialog button labels.
     */
    public static int yes = R.string.yes;
    public static int no = R.string.no;
    /**
     * ok reads the id that AppResources.StringRes calls stringOkButton.
     */
    public static int ok = R.string.stringOkButton;
    public static int confirm = R.string.confirm;
    public static int confirmButton = R.string.confirm;
    public static int cancel = R.string.cancel;
    public static int cancelButton = R.string.cancel;
    /**
     * The play option names of lotto 1 and 2.
     */
    public static int lottoOneOption = R.string.lottoOneOption;
    public static int lottoTwoOption = R.string.lottoTwoOption;
    public static int myNumbersLabel = R.string.myNumbersLabel;
    /**
     * The help of the edit screen, an InfoDialogFragment type "0" text whose "***" takes the help
     * of the lotto.
     */
    public static int myNumbersHelp = R.string.myNumbersHelp;
    public static int megaMillionsHelp = R.string.megaMillionsHelp;
    public static int powerballHelp = R.string.powerballHelp;
}
