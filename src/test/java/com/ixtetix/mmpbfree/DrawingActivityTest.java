/*
 * Runs the drawing screen on drawings fetched from the stub server into LottoStore, with tickets
 * saved through validateMyNumbers, then checks what it shows. setUp's order matters: server up,
 * location stored, current drawings and lotto "2"'s section fetched, tickets saved, and only then
 * the activity built from a stored record. The texts helper flattens view trees into "|"-joined
 * text so a whole screen can be checked in one assertion.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The drawing screen (DrawingActivity), opened from a history row. */
@RunWith(RobolectricTestRunner.class)
public class DrawingActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared between setUp and the tests, which reload records from it to build fresh intents.
     */
    private LottoStore store;
    private DrawingActivity activity;

    /**
     * Opens the history row of Saturday, December 12, 2026 (28-32-50-52-69 PB 19, Power Play 3X,
     * double play 5-36-57-61-66 PB 5) with three tickets: 3 + PB with Power Play, a double play
     * 3 + PB, and one whose date range ended before the drawing.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // commit writes synchronously, so the fetch right after sees the location.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("myLocation", "NY,NY").commit();
        DrawingFetcher fetcher = new DrawingFetcher(app);
        // fetch stores the current drawings and fetchSection("2") the primary history that
        // loadPrimaryDraws reads; both must succeed.
        assertTrue(fetcher.fetch() && fetcher.fetchSection("2"));
        store = new LottoStore(app);
        // 28-32-50 plus PB 19 matches 3 + PB in the main drawing; with specialHit it is shown as
        // $300 and its subtitle reads POWER PLAY: YES.
        TicketResult option = MyNumbersTest.ticket("2", "1-2-28-32-50", "19", false);
        option.specialHit = true;
        // A range from 11-02-2026 to 11-30-2026 ends before the 12/12/2026 drawing, so the row
        // reads "Ended On" and adds nothing to the total.
        TicketResult ended = MyNumbersTest.ticket("2", "3-4-6-28-32", "1", false);
        ended.showDateRange = true;
        ended.startDate = "11-02-2026";
        ended.endDate = "11-30-2026";
        // The middle ticket matches nothing in the main drawing, but 5-36-57 plus PB 5 hits 3 + PB
        // in the double play for $500. Added to $300, that gives the $800 total.
        for (TicketResult t : new TicketResult[] {option, MyNumbersTest.ticket("2", "3-4-5-36-57", "5", true), ended}) {
            // An empty message means the ticket passed validation and was saved.
            assertEquals("", store.validateMyNumbers(t));
        }
        DrawRecord row = (DrawRecord) store.loadPrimaryDraws("2").get(1);
        Intent intent = new Intent(app, DrawingActivity.class).putExtra("drawing", row);
        // setup() drives the activity through create, start and resume before the looper is idled.
        activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks depth-first in child order. Each TextView adds its text and a "|", and other views add
     * nothing, so an empty TextView shows up as "||" in the expected strings.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private ListView list() {
        // Idles first so adapter updates posted to the main looper are applied before the list is
        // read.
        AppHost.idle();
        return activity.findViewById(android.R.id.list);
    }

    @Test
    public void showsDrawingPayoutsAndMyWinnings() {
        assertEquals("Powerball", activity.getTitle().toString());
        String screen = texts(activity.findViewById(R.id.fragmentContainer));
        assertTrue(screen, screen.startsWith("Saturday, December 12, 2026|28|32|50|52|69|19|POWER PLAY 3X|"
                + "$50 MILLION / $22.6 MILLION|Jackpot winners: none\nMatch 5 winners: none\nNext jackpot: $53 MILLION|"
                + "DOUBLE PLAY|5|36|57|61|66|5||$10,000,000|"));
        assertEquals("WINNINGS: $800", text(R.id.winnings));
        assertEquals("WINNINGS FOR 12/12/2026 $800", text(R.id.winningsForLabel) + " " + text(R.id.winningsTotal));
        assertTrue(text(R.id.listLabel).endsWith(" (3)"));
        ListView list = list();
        assertEquals("Matched 3 + PB = $300", MyNumbersTest.rowText(list, 0));
        // A double-play ticket's row shows the main result first and then the double-play result
        // after " | ".
        assertEquals("Matched 0 = $0 | 3 + PB = $500", MyNumbersTest.rowText(list, 1));
        assertEquals("Ended On 11/30/2026", MyNumbersTest.rowText(list, 2));
        assertEquals("POWER PLAY: YES | DOUBLE PLAY: NO", MyNumbersTest.rowText(list, 0, R.id.subtitle));
        assertEquals("11/02/2026 - 11/30/2026", MyNumbersTest.rowText(list, 2, R.id.dateRange));
        // a row view recycled from a ticket without a date range shows the range again
        View recycled = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.dateRange).getVisibility());

        activity.findViewById(R.id.payoutsLabel).performClick();
        AppHost.idle();
        // The payouts dialog is added under the tag "dialog".
        DialogFragment payouts = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        String shown = texts(payouts.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("|POWERBALL|PAYOUTS FOR Saturday, December 12, 2026|")
                && shown.contains("|4 + PB|$50,000|$150,000|") && shown.contains("|\nDOUBLE PLAY|")
                && shown.contains("|5 + PB||$10,000,000|"));
    }

    @Test
    public void aDoublePlayWithoutItsNumbersScoresOnlyTheMainDrawing() {
        DrawRecord row = (DrawRecord) store.loadPrimaryDraws("2").get(1);
        // With the double-play numbers removed, the middle ticket scores only the main drawing:
        // $0, so the total drops from $800 to $300.
        row.numbers2 = null;
        activity = Robolectric.buildActivity(DrawingActivity.class,
                new Intent(app, DrawingActivity.class).putExtra("drawing", row)).setup().get();
        assertEquals("WINNINGS: $300", text(R.id.winnings));
        assertEquals("Matched 0 = $0", MyNumbersTest.rowText(list(), 1));
    }

    @Test
    public void rowMenuEditsMovesAndDeletes() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionAddNumbers));
        // -1 asks for a new entry; the -5 default would show up if the extra were missing.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("myNumbersIndex", -5));
        MyNumbersTest.longClickRow(list(), 1);
        MyNumbersTest.clickPopupItem("Edit");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Editing passes the lotto id and the tapped row's index, 1.
        assertEquals("2 1", edit.getStringExtra("lottoId") + " " + edit.getIntExtra("myNumbersIndex", -5));

        MyNumbersTest.longClickRow(list(), 0);
        MyNumbersTest.clickPopupItem("Move");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("Ended On 11/30/2026", MyNumbersTest.rowText(list(), 1));
        assertEquals("Matched 3 + PB = $300", MyNumbersTest.rowText(list(), 2));

        MyNumbersTest.longClickRow(list(), 0);
        MyNumbersTest.clickPopupItem("Delete");
        // The dialog counts rows from 1. Deleting the double-play ticket at row 0 removes its $500
        // and leaves $300.
        MyNumbersTest.answer("Delete my numbers on row 1?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("WINNINGS FOR 12/12/2026 $300", text(R.id.winningsForLabel) + " " + text(R.id.winningsTotal));
    }
}
