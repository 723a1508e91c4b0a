/*
 * Holds the app name and version ids and two per-lotto pairs of ids, the draw times and the
 * numbers info.
 */
package res;

import com.ixtetix.mmpbfree.R;

/**
 * String resource ids.
 */
public abstract class StringRes
{
    public static int appName = R.string.app_name;
    public static int appVersion = R.string.appVersion;
    /**
     * Draw times in Eastern time, "HH:mm:ss".
     */
    public static int megaMillionsDrawTime = R.string.megaMillionsDrawTime;
    /**
     * The "HH:mm:ss" form uses a 24-hour clock, so a draw time of 11 PM would read "23:00:00".
     */
    public static int powerballDrawTime = R.string.powerballDrawTime;
    public static int megaMillionsNumbersInfo = R.string.megaMillionsNumbersInfo;
    public static int powerballNumbersInfo = R.string.powerballNumbersInfo;
}
