/*
 * Tests the LottoStore helpers that the larger jobs rely on. These cover ball ranges and
 * rule-change dates, drawing-day notes, Double Play dates, payout lookup by location, amount
 * parsing, countdown text, update timing, section positions and number picks. Most checks call one
 * helper with fixed input. needsUpdate is the exception: it reads the clock, so its helper moves
 * the JVM's default time zone to put "now" on a chosen weekday. restoreZone puts back the zone
 * saved at construction after each test. The sections and update tests also write to preferences
 * through the store, and later calls then read those values.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules LottoStore's jobs rest on: ranges and dates, payouts, amounts, countdowns, update windows, sections. */
@RunWith(RobolectricTestRunner.class)
public class LottoStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LottoStore store = new LottoStore(context);
    /**
     * The zone is captured before any test replaces it, so restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone applies to the whole JVM, so it must be restored or later tests would
        // run on a shifted clock.
        TimeZone.setDefault(zone);
    }

    private static TicketResult ticket(String numbers, String bonus) {
        TicketResult t = new TicketResult();
        t.numbers = numbers;
        t.bonusNumber = bonus;
        return t;
    }

    @Test
    public void rangesAndChangeDates() {
        // Both ends count as inside: 1 and 69 pass with limits 1 and 69.
        assertTrue(store.allNumbersInRange("1-35-69", 1, 69));
        assertFalse(store.allNumbersInRange("0-5", 1, 69));
        assertFalse(store.allNumbersInRange("5-70", 1, 69));
        // The out-of-range value is caught wherever it sits in the list.
        assertFalse(store.allNumbersInRange("70-5", 1, 69));
        // A separator with no numbers fails.
        assertFalse(store.allNumbersInRange("-", 1, 69));

        // the change day itself already has the new rules
        assertTrue(store.isBeforeMegaMillionsChange("10-30-2017"));
        assertFalse(store.isBeforeMegaMillionsChange("10-31-2017"));
        // A single-digit day such as "10-6-2015" is parsed too.
        assertTrue(store.isBeforePowerballChange("10-6-2015"));
        assertFalse(store.isBeforePowerballChange("10-07-2015"));

        // before the change the old pools (75/15 and 59/35) replace the passed limits
        TicketResult mm = ticket("1-2-3-4-75", "15");
        // The old pools replace the passed limits of 70 and 25, so 75 and 15 pass.
        assertTrue(store.isValidMegaMillionsNumbers(mm, "10-30-2017", 70, 25));
        assertFalse(store.isValidMegaMillionsNumbers(mm, "10-31-2017", 70, 25));
        // 76 is over even the old limit of 75.
        assertFalse(store.isValidMegaMillionsNumbers(ticket("1-2-3-4-76", "1"), "10-30-2017", 70, 25));
        TicketResult pb = ticket("1-2-3-4-59", "35");
        // Before the change, 59 and 35 pass even though the limits passed in are 69 and 26.
        assertTrue(store.numbersValidForPowerball(pb, "10-06-2015", 69, 26));
        assertFalse(store.numbersValidForPowerball(pb, "10-07-2015", 69, 26));
        assertTrue(store.numbersValidForPowerball(ticket("1-2-3-4-69", "26"), "10-07-2015", 69, 26));
    }

    @Test
    public void drawDaysAndDateRanges() {
        // 08-23-2021 is a Monday: Powerball's first Monday drawing and the first Double Play
        assertEquals("", store.getDrawDayNote("1", "08-24-2021"));
        assertEquals("", store.getDrawDayNote("1", "08-27-2021"));
        // A Monday gets the note for lotto 1.
        assertEquals("Mega Millions drawings are held on Tuesday and Friday.", store.getDrawDayNote("1", "08-23-2021"));
        // 08-16-2021 is a Monday before Powerball's Monday drawings began.
        assertEquals("Powerball drawings are held on Wednesday and Saturday before 8/23/2021.",
                store.getDrawDayNote("2", "08-16-2021"));
        assertEquals("", store.getDrawDayNote("2", "08-18-2021"));
        assertEquals("", store.getDrawDayNote("2", "08-21-2021"));
        // The change day itself is already a Powerball drawing day.
        assertEquals("", store.getDrawDayNote("2", "08-23-2021"));
        // A Tuesday is not a drawing day, so the note lists all three current days.
        assertEquals("Powerball drawings are held on Monday, Wednesday and Saturday.",
                store.getDrawDayNote("2", "08-24-2021"));
        // An unknown lotto has no drawing days and never gets a note.
        assertEquals("", store.getDrawDayNote("3", "08-24-2021"));

        assertTrue(store.isDoublePlayAvailable("08-23-2021", "08-23-2021"));
        assertFalse(store.isDoublePlayAvailable("08-21-2021", "08-25-2021"));
        // A range whose end falls before 8/23/2021 is refused too, even when its start is later.
        assertFalse(store.isDoublePlayAvailable("08-25-2021", "08-21-2021"));
        // Without dates there is no range, and Double Play counts as available.
        assertTrue(store.isDoublePlayAvailable("", ""));

        // Equal dates are "not after", so the check is inclusive.
        assertTrue(store.isNotAfter("08-23-2021", "08-23-2021"));
        // Compared as text, "12-31-2020" would come after "01-01-2021". The result shows the dates
        // are compared as dates.
        assertTrue(store.isNotAfter("12-31-2020", "01-01-2021"));
        assertFalse(store.isNotAfter("01-01-2021", "12-31-2020"));
    }

    @Test
    public void payoutLookup() {
        // The first row is the caption and the second is the column headers. Each prize row has
        // main matches, special match, two more fields, the match label, the base prize and the
        // multiplied prize.
        String table = "Prizes}-|-|-|Match|Prize|Megaplier 3X}5|0|2|5|$1,000,000|$3,000,000"
                + "}4|1|3|4 + MB|$10,000|-}3|0|6|3|$10}0|1|9|MB|$2|$6";
        store.setStringPref("myLocation", "Austin,TX");
        assertEquals("$1,000,000", store.lookupPayout("5 + 0", table, false));
        assertEquals("$3,000,000", store.lookupPayout("5 + 0", table, true));
        // "0 + 1" finds row 0|1 and returns its multiplied column, $6.
        assertEquals("$6", store.lookupPayout("0 + 1", table, true));
        // The multiplied column of row 4|1 is "-", so the base prize is returned.
        assertEquals("$10,000", store.lookupPayout("4 + 1", table, true));
        // Row 3|0 has no multiplied column, so the base prize is used.
        assertEquals("$10", store.lookupPayout("3 + 0", table, true));
        // No row is keyed 2|0, so the lookup gives "$0".
        assertEquals("$0", store.lookupPayout("2 + 0", table, true));

        // With a CA location the multiplier flag is ignored and the base prize is returned.
        store.setStringPref("myLocation", "CA,CA");
        assertEquals("$1,000,000", store.lookupPayout("5 + 0", table, true));
        assertEquals("$2", store.lookupPayout("0 + 1", table, true));
    }

    @Test
    public void amounts() {
        // A "*" with no number parses to 0.
        assertEquals(0, store.parseWinningsAmount("*"));
        assertEquals(1000, store.parseWinningsAmount("$1,000"));
        // The suffix is matched regardless of case ("Million", "MILLION", "billion"), and a
        // decimal is scaled: 2.5 gives 2,500,000.
        assertEquals(2500000, store.parseWinningsAmount("$2.5 Million"));
        // 1,500,000,000 and 2,000,000,000 both still fit in an int, whose maximum is
        // 2,147,483,647.
        assertEquals(1500000000, store.parseWinningsAmount("$1.5 billion"));

        assertEquals(0, store.parseJackpotAmount(""));
        assertEquals(500, store.parseJackpotAmount("$500"));
        assertEquals(45000000, store.parseJackpotAmount("$45 MILLION"));
        assertEquals(2000000000, store.parseJackpotAmount("$2 Billion"));
    }

    private static Drawing draw(String lottoId, String last, String next) {
        Drawing d = new Drawing();
        d.lottoId = lottoId;
        d.drawingDate = last;
        d.nextDrawingDate = next;
        return d;
    }

    @Test
    public void countdownTexts() {
        // This is the long form in which drawing dates are stored, for example "Monday, December
        // 14, 2026".
        DateTimeFormatter text = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);
        // The New York date is used, matching the Eastern drawing time of lotto 2 noted below.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/New_York"));
        String last = now.minusDays(4).format(text);

        // When the next date equals the last drawing's date, that drawing has happened and both
        // forms show PENDING.
        Drawing drawn = draw("1", last, last);
        assertEquals("PENDING", store.countdownLong(drawn));
        assertEquals("PENDING", store.countdownShort(drawn));

        // lotto 2 draws at 22:59 Eastern; three days ahead leaves 2 or 3 days by the time of day
        Drawing open = draw("2", last, now.plusDays(3).format(text));
        assertTrue(store.countdownLong(open),
                store.countdownLong(open).matches("[23] DAYS ((1?\\d|2[0-3]) HOURS? )?(\\d+ MINUTES? )?"));
        assertTrue(store.countdownShort(open),
                store.countdownShort(open).matches("[23]D( : (1?\\d|2[0-3])H)?( : \\d+M)?"));

        // a drawing time already past
        Drawing past = draw("1", last, now.minusDays(2).format(text));
        assertEquals("PENDING", store.countdownLong(past));
        assertEquals("PENDING", store.countdownShort(past));

        // an unknown lotto has no draw time: the date itself is shown
        Drawing other = draw("3", last, "Tuesday, December 15, 2026");
        assertEquals("Tuesday, December 15, 2026", store.countdownLong(other));
        assertEquals("TUE DEC 15", store.countdownShort(other));
    }

    private void storeDraw(String lottoId, String last, String next) {
        // This writes a lotto's preference file with the keys the store reads for the last and
        // next drawing dates.
        context.getSharedPreferences(lottoId, Context.MODE_PRIVATE).edit().putString("lottoid", lottoId)
                .putString("drawingdate", last).putString("nextdrawingdate", next).commit();
    }

    /**
     * needsUpdate takes the day of week from the device's zone: a zone whose offset puts "now" at
     * noon on the given day (1 = Sunday) makes the drawing-day branches deterministic.
     */
    private boolean needsUpdate(int dayOfWeek, int minutesSinceUpdate) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long dayMillis = 86400000L;
        // Days needed to reach the wanted weekday, plus noon, minus the time already passed in
        // today's UTC day. For example, at Wednesday 18:00 UTC with dayOfWeek 1: 4 days + 12 h −
        // 18 h = 90 h, which puts local time at Sunday 12:00. The largest offset is 6.5 days,
        // which still fits in an int.
        long offset = ((dayOfWeek - utc.get(Calendar.DAY_OF_WEEK) + 7) % 7) * dayMillis
                + dayMillis / 2 - utc.getTimeInMillis() % dayMillis;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
        // The last update is written the given number of minutes before now, in "M/d/yy h:mm a"
        // form. That form drops the seconds.
        Date last = new Date(System.currentTimeMillis() - minutesSinceUpdate * 60000L);
        store.setStringPref("myLastUpdate", new SimpleDateFormat("M/d/yy h:mm a", Locale.US).format(last));
        return store.needsUpdate();
    }

    @Test
    public void needsUpdateWindows() {
        // With no stored drawings, no update is due.
        assertFalse(store.needsUpdate());

        // both lottos waiting for their next drawing
        storeDraw("1", "Friday, May 1, 2026", "Tuesday, May 5, 2026");
        storeDraw("2", "Saturday, May 2, 2026", "Monday, May 4, 2026");
        // On Sunday, 300 minutes since the last update is enough to need one, and 30 is not.
        assertTrue(needsUpdate(1, 300));
        assertFalse(needsUpdate(1, 30));
        // Mega Millions drawing days: Tuesday and Friday
        assertTrue(needsUpdate(3, 30));
        assertTrue(needsUpdate(6, 30));
        assertFalse(needsUpdate(6, 2));

        // both drawn, results pending: the days after Mega Millions' drawings look again
        storeDraw("1", "Tuesday, May 5, 2026", "Tuesday, May 5, 2026");
        storeDraw("2", "Monday, May 4, 2026", "Monday, May 4, 2026");
        // Wednesday (4) and Saturday (7) follow the Mega Millions drawings. On those days 30
        // minutes is enough, 5 is not, and Monday (2) never triggers.
        assertTrue(needsUpdate(4, 30));
        assertTrue(needsUpdate(7, 30));
        assertFalse(needsUpdate(4, 5));
        assertFalse(needsUpdate(2, 30));
    }

    private String positions() {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            // The count field of a section holds its position, so "1342" means section 1 is at 1,
            // section 2 at 3, and so on.
            s.append(store.loadSection(String.valueOf(i)).count);
        }
        return s.toString();
    }

    @Test
    public void sectionMoves() {
        DrawingSummary three = store.loadSection("3");
        assertEquals("3", three.label);
        assertTrue(three.enabled);
        // Before anything is saved, each section sits at its own number.
        assertEquals("1234", positions());

        // up: section 4 to position 2 pushes 2 and 3 down
        assertTrue(store.setSectionPosition("4", 2));
        // Section 4 moves up to 2. Sections 2 and 3, at positions 2 and 3, each move down one.
        assertEquals("1342", positions());
        // down: section 1 to position 3 pulls the ones between up
        assertTrue(store.setSectionPosition("1", 3));
        // Section 1 moves from 1 down to 3. Section 4 (at 2) and section 2 (at 3) each move up
        // one, and section 3 stays at 4.
        assertEquals("3241", positions());
        // Moving a section to the position it already holds returns false and changes nothing.
        assertFalse(store.setSectionPosition("1", 3));
        assertEquals("3241", positions());
    }

    @Test
    public void numberPicks() {
        // kept picks stay, the rest fill the range without repeats, sorted as numbers
        assertEquals("8-9-10-11-12", store.generateRandomNumbers(8, 12, 5, "10"));
        // "03" becomes 3, and the sort is numeric, not by text.
        assertEquals("3-12-45", store.sortNumbers("12-03-45"));
        assertEquals("8-12", store.removeNumber("8-10-12", "10"));
        // Only whole numbers are matched, so removing 1 leaves 10 and 12 alone.
        assertEquals("8-10-12", store.removeNumber("8-10-12", "1"));
    }
}
