/*
 * Carries one ticket's numbers, bonus, date range, flags and match texts as public serializable
 * fields. ResultAdapter reads them and blanks doublePlayNumbers and doublePlayResult when double
 * play does not apply.
 */
package com.ixtetix.mmpbfree;

import java.io.Serializable;

class TicketResult implements Serializable {
    public String drawName;
    public String matchedCount;
    public String matchedBonus;
    public String numbers;
    public String doublePlayNumbers;
    public String doublePlayResult;
    public String bonusNumber;
    public String startDate;
    public String endDate;
    public Integer ticketCount;
    public boolean specialHit;
    public boolean doublePlay;
    public boolean drawn;
    public boolean pending;
    public boolean showDateRange;
}
