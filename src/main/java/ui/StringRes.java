/*
 * Holds two string ids, the fetch failure message and the notification channel id, as non-final
 * static ints.
 */
package ui;

import com.ixtetix.mmpbfree.R;

/**
 * String resource ids.
 */
public abstract class StringRes
{
    /**
     * The toast after a failed fetch, the same text SearchActivity and MainActivity show.
     */
    public static int fetchFailed = R.string.fetchFailed;
    public static int notificationChannelId = R.string.notificationChannelId;
}
