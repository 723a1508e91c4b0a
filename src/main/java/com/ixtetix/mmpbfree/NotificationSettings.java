/*
 * Plain holder of notification choices: a news flag, two ids, and for each of the mm and pb
 * prefixes a drawing flag, a jackpot flag and a jackpot value.
 */
package com.ixtetix.mmpbfree;

/**
 * The user's notification choices, as LottoStore saves them.
 */
class NotificationSettings {
    public String uid;
    public String notificationId;
    public boolean news;
    public boolean mmDrawing;
    public boolean mmJackpot;
    public int mmJackpotValue;
    public boolean pbDrawing;
    public boolean pbJackpot;
    public int pbJackpotValue;
}
