/*
 * Tests how LottoStore handles saved "my numbers" tickets: validation messages, the ball ranges
 * before and after each rule change, duplicates, reordering, and winnings against one stored
 * drawing. setUp writes the preference files "1" and "2" and a location before it builds the
 * store. The store reads its current limits and the Powerball drawing from those files. The helper
 * ticket turns a null start into "no date range", and validate sends the ticket through
 * validateMyNumbers. The getNumberCount checks show that a ticket is saved only when validation
 * returns "", so saved tickets pile up within each test method.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules under the my-numbers jobs: validation, duplicates, moves and winnings. */
@RunWith(RobolectricTestRunner.class)
public class LottoStoreNumbersTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LottoStore store;
    private String pbInfo;
    private String mmInfo;

    /** Tiny drawings as loadDraw reads them: the current ranges and one Powerball drawing. */
    @Before
    public void setUp() {
        // Lotto 1 gets only its current limits: 5 balls up to 70 and a special ball up to 25.
        // There is no drawing for it.
        app.getSharedPreferences("1", Activity.MODE_PRIVATE).edit().putString("lottoid", "1")
                .putInt("numberballcount", 5).putInt("numberballmax", 70).putInt("specialballmax1", 25).commit();
        // Lotto 2 gets limits of 69 and 26, plus one drawing and a Double Play set. Payout rows
        // are split by "}" and fields by "|", and each row is keyed by main matches and special
        // match.
        app.getSharedPreferences("2", Activity.MODE_PRIVATE).edit().putString("lottoid", "2")
                .putInt("numberballcount", 5).putInt("numberballmax", 69).putInt("specialballmax1", 26)
                .putString("drawingdate", "Monday, December 14, 2026").putString("jackpot", "$53 MILLION")
                .putString("numbers", "5-51-55-57-69").putString("numberspecial1", "11")
                .putString("payouts", "Prizes}5|1|1|5 + PB|$53 Million|-}3|1|5|3 + PB|$100|$200")
                .putString("drawingdate2", "DOUBLE PLAY").putString("numbers2", "7-8-22-39-69")
                .putString("numberspecial12", "5").putString("payouts2", "Double}3|1|5|3 + PB|$500").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("myLocation", "NY,NY").commit();
        // The store must be built after the commits above, so that it finds this data.
        store = new LottoStore(app);
        // The range errors below end with this info text, placed after a blank line.
        pbInfo = "\n\n" + app.getString(R.string.powerballNumbersInfo);
        mmInfo = "\n\n" + app.getString(R.string.megaMillionsNumbersInfo);
    }

    private static TicketResult ticket(String lotto, String numbers, String bonus, String start, String end) {
        TicketResult t = MyNumbersTest.ticket(lotto, numbers, bonus, false);
        // A non-null start, even "", turns the range on. That is how the first case below reports
        // a missing range.
        t.showDateRange = start != null;
        t.startDate = start == null ? "" : start;
        t.endDate = end == null ? "" : end;
        return t;
    }

    private String validate(String lotto, String numbers, String bonus, String start, String end) {
        return store.validateMyNumbers(ticket(lotto, numbers, bonus, start, end));
    }

    @Test
    public void validationCountsDatesAndDoublePlay() {
        // Four numbers give "Missing numbers.", and the empty start gives the range error. Both
        // messages appear, joined by a newline.
        assertEquals("Missing numbers.\nMissing draw date range.", validate("2", "1-2-3-4", "5", "", "12-14-2026"));
        // A missing bonus number is also reported as missing numbers.
        assertEquals("Missing numbers.", validate("2", "1-2-3-4-5", "", null, null));
        // 12-14-2026 is a Monday and 12-16-2026 a Wednesday, so neither is a drawing day for lotto
        // 1.
        assertEquals("Invalid start date.\nInvalid end date.", validate("1", "1-2-3-4-5", "6", "12-14-2026", "12-16-2026"));
        // For lotto 2, Wednesday is a drawing day but Tuesday 12-15 is not.
        assertEquals("Invalid start date.", validate("2", "1-2-3-4-5", "6", "12-15-2026", "12-16-2026"));
        TicketResult early = ticket("2", "1-2-3-4-5", "6", "08-21-2021", "08-23-2021");
        early.doublePlay = true;
        // The range starts two days before the first Double Play drawing, so the whole ticket is
        // refused.
        assertEquals("Double Play is not available in draw date range. It started on 8/23/2021.", store.validateMyNumbers(early));
        // A refused ticket is not saved.
        assertEquals(0, store.getNumberCount("2").intValue());
        early.startDate = "08-23-2021";
        // Once the start is moved onto 8/23/2021 the ticket passes and is saved.
        assertEquals("", store.validateMyNumbers(early));
        assertEquals(1, store.getNumberCount("2").intValue());
    }

    @Test
    public void powerballRangesFollowTheRuleChange() {
        // 10-03-2015 falls before the Powerball change, so the old limits of 59 and 35 apply and
        // 60 is out.
        assertEquals("Invalid numbers with draw date." + pbInfo, validate("2", "1-2-3-4-60", "35", "10-03-2015", "10-03-2015"));
        assertEquals("", validate("2", "1-2-3-4-59", "35", "10-03-2015", "10-03-2015"));
        // From 10-07-2015 the current limits apply, and 27 is over 26.
        assertEquals("Invalid numbers with draw date." + pbInfo, validate("2", "1-2-3-4-69", "27", "10-07-2015", "10-07-2015"));
        assertEquals("", validate("2", "1-2-3-4-69", "26", "10-07-2015", "10-07-2015"));
        // The message says "dates" whenever start and end differ, even when both days fall before
        // the change.
        assertEquals("Invalid numbers with draw dates." + pbInfo, validate("2", "1-2-3-4-60", "35", "09-30-2015", "10-03-2015"));
        // For a range that crosses the change, the numbers must fit both pools. Here 60 fails the
        // old pool.
        assertEquals("Invalid numbers with draw dates." + pbInfo, validate("2", "1-2-3-4-60", "1", "10-03-2015", "10-07-2015"));
        // 27 fits the old pool (35) but fails the new one (26).
        assertEquals("Invalid numbers with draw dates." + pbInfo, validate("2", "1-2-3-4-5", "27", "10-03-2015", "10-07-2015"));
        // 59 and 26 fit both pools, so the ticket crosses the change and is accepted.
        assertEquals("", validate("2", "1-2-3-4-59", "26", "10-03-2015", "10-07-2015"));
        assertEquals("Invalid numbers with draw dates." + pbInfo, validate("2", "1-2-3-4-70", "1", "10-07-2015", "12-14-2026"));
        // With no range the current limits are used, and the message does not mention draw dates.
        assertEquals("Invalid numbers." + pbInfo, validate("2", "1-2-3-4-70", "26", null, null));
        assertEquals("", validate("2", "1-2-3-4-69", "26", null, null));
        assertEquals(4, store.getNumberCount("2").intValue());
    }

    @Test
    public void megaMillionsRangesFollowTheRuleChange() {
        // Before 10-31-2017 Mega Millions uses the old pools of 75 and 15, so 16 is out.
        assertEquals("Invalid numbers with draw date." + mmInfo, validate("1", "1-2-3-4-75", "16", "10-27-2017", "10-27-2017"));
        assertEquals("", validate("1", "1-2-3-4-75", "15", "10-27-2017", "10-27-2017"));
        // After the change the current limits of 70 and 25 from setUp apply.
        assertEquals("Invalid numbers with draw date." + mmInfo, validate("1", "1-2-3-4-71", "25", "10-31-2017", "10-31-2017"));
        assertEquals("Invalid numbers with draw dates." + mmInfo, validate("1", "1-2-3-4-76", "15", "10-24-2017", "10-27-2017"));
        // A range crossing the change needs both pools. 71 is within 75 but over 70.
        assertEquals("Invalid numbers with draw dates." + mmInfo, validate("1", "1-2-3-4-71", "15", "10-27-2017", "10-31-2017"));
        // 16 is within 25 but over the old 15.
        assertEquals("Invalid numbers with draw dates." + mmInfo, validate("1", "1-2-3-4-70", "16", "10-27-2017", "10-31-2017"));
        assertEquals("", validate("1", "1-2-3-4-70", "15", "10-27-2017", "10-31-2017"));
        assertEquals("Invalid numbers with draw dates." + mmInfo, validate("1", "1-2-3-4-70", "26", "10-31-2017", "11-03-2017"));
        assertEquals("Invalid numbers." + mmInfo, validate("1", "1-2-3-4-71", "1", null, null));
        assertEquals("", validate("1", "1-2-3-4-70", "25", null, null));
        assertEquals(3, store.getNumberCount("1").intValue());
    }

    @Test
    public void duplicatesAndMoves() {
        for (String numbers : new String[] {"1-2-3-4-5", "2-3-4-5-6", "3-4-5-6-7", "4-5-6-7-8"}) {
            assertEquals("", validate("2", numbers, "9", null, null));
        }
        // Same numbers and bonus as the second stored ticket, which sits at position 1.
        TicketResult again = ticket("2", "2-3-4-5-6", "9", null, null);
        assertTrue(store.isDuplicateEntry(again));
        // With ticketCount set to 1, the position of the matching entry, no duplicate is reported.
        again.ticketCount = 1;
        assertFalse(store.isDuplicateEntry(again));
        // With ticketCount 0, the match at position 1 is reported again.
        again.ticketCount = 0;
        assertTrue(store.isDuplicateEntry(again));
        // The bonus number is part of the match.
        again.bonusNumber = "10";
        assertFalse(store.isDuplicateEntry(again));

        // Position 1 ("2") is taken out and put back at position 3: 1 2 3 4 becomes 1 3 4 2.
        assertTrue(store.moveNumberEntry("2", 1, 3));
        assertEquals("1 3 4 2", order());
        // The entry at position 3, which is now "2", moves to the front: 2 1 3 4.
        assertTrue(store.moveNumberEntry("2", 3, 0));
        assertEquals("2 1 3 4", order());
        // Position 4 is past the last entry. The move returns false and the order is left
        // unchanged.
        assertFalse(store.moveNumberEntry("2", 4, 0));
        assertEquals("2 1 3 4", order());
    }

    private String order() {
        StringBuilder s = new StringBuilder();
        // Each saved ticket is shown by the first digit of its numbers. The four tickets start
        // with 1 to 4, so the digits are unique.
        for (Object t : store.loadMyNumbers("2")) {
            s.append(s.length() > 0 ? " " : "").append(((TicketResult) t).numbers.charAt(0));
        }
        return s.toString();
    }

    @Test
    public void winningsTotals() {
        Drawing draw = store.loadDraw("2");
        // Before any ticket is saved, the result for this drawing is "*".
        assertEquals("*", store.calculateWinnings(store.toDrawRecord(draw)));
        // The last argument marks Double Play. 7, 8, 22 and 5 match the Double Play set as 3 + PB.
        TicketResult doublePlay = MyNumbersTest.ticket("2", "1-2-7-8-22", "5", true);
        ArrayList<TicketResult> tickets = new ArrayList<>();
        tickets.add(ticket("2", "1-5-51-55-60", "11", null, null));
        tickets.add(doublePlay);
        // This range ends on 11-30-2026, before the 12-14-2026 drawing.
        tickets.add(ticket("2", "1-5-51-55-60", "11", "11-02-2026", "11-30-2026"));
        tickets.add(ticket("2", "1-5-51-55-70", "11", null, null));
        store.saveNumbersList("2", tickets);
        // $600 is $100 for 3 + PB in the main drawing plus $500 for 3 + PB in Double Play.
        assertEquals("$600", store.calculateWinnings(store.toDrawRecord(draw)));
        assertEquals("$600", store.calculateTotalWinnings(draw));
        // This ticket matches all five numbers and the special ball, which is the $53 Million row.
        tickets.add(ticket("2", "5-51-55-57-69", "11", null, null));
        store.saveNumbersList("2", tickets);
        // Once the jackpot ticket is added, the text carries the "*" as well.
        assertEquals("$53 Million *", store.calculateWinnings(store.toDrawRecord(draw)));
        assertEquals("$53 Million *", store.calculateTotalWinnings(draw));
        // Removing the first two tickets, the $100 ticket and the Double Play ticket, drops the
        // "*".
        tickets.subList(0, 2).clear();
        store.saveNumbersList("2", tickets);
        assertEquals("$53 Million", store.calculateTotalWinnings(draw));
    }
}
