/*
 * Robolectric tests that drive the my-numbers editor (EditActivity) and the my-numbers section of
 * the main screen against a local test server started through AppHost. setUp loads drawings from
 * that server and opens a LottoStore, so every test begins with drawing data present. Tests seed
 * stored tickets through validateMyNumbers, act through clicks, menus, dialogs and popup menus,
 * and then check both the screen text and what the store holds. The helpers idle the main looper
 * before they read views, so queued fragment and dialog work has finished. Stored entries are
 * addressed by position, so a move or delete shifts the indices of later entries.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** My numbers: the editor (EditActivity) and the main screen's my-numbers section. */
@RunWith(RobolectricTestRunner.class)
public class MyNumbersTest {
    /**
     * Application context used for the default preferences, both in setUp and when main() opens
     * the main screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened only after the fetch has succeeded; tests use it both to seed tickets and to inspect
     * what was saved.
     */
    private LottoStore store;

    @Before
    public void setUp() throws Exception {
        // The fetch below reads from this server, so the server has to be running first.
        AppHost.startServer();
        // commit() writes synchronously, so the location is stored before the fetch and before any
        // activity reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("myLocation", "NY,NY").commit();
        // Fails setup early if no drawing data arrived, because the winnings and date checks
        // depend on the newest drawing.
        assertTrue(new DrawingFetcher(app).fetch());
        store = new LottoStore(app);
    }

    /**
     * Index -1 opens an empty entry (titled "NEW"), and 0 or more opens the stored entry at that
     * position; setup() takes the activity through create, start and resume.
     */
    static EditActivity editor(String lottoId, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("lottoId", lottoId).putExtra("myNumbersIndex", index);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    static View page(EditActivity a) {
        // Idles first so pending fragment transactions have committed before the container
        // fragment is looked up; the view is fetched again on every call rather than cached.
        AppHost.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Taps the grid balls (main numbers, then the special ball at 100 + n). */
    static void tap(EditActivity a, int... ids) {
        // Ids are ball numbers, and the special ball n uses 100 + n, so 126 picks special ball 26;
        // the page is read again before every tap.
        for (int id : ids) {
            page(a).findViewById(R.id.ballGrid).findViewById(id).performClick();
        }
    }

    /** The picked-number slots, e.g. "5 12 33 40 69 | 26". */
    static String slots(EditActivity a) {
        // Each of the five main slots is followed by a space, then "| " and the special slot, so
        // an empty editor yields five spaces then "| ".
        View v = page(a);
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5}) {
            s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        }
        return s.append("| ").append(((TextView) v.findViewById(R.id.numberSpecial1)).getText()).toString();
    }

    static AlertDialog dialog(String message) {
        // Casts the newest dialog, so it fails if that dialog is not an AlertDialog; the message
        // must match exactly.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    /** Answers the latest dialog, which must show message, with its button (BUTTON_POSITIVE, ...). */
    static void answer(String message, int button) {
        dialog(message).getButton(button).performClick();
        // Idles after the click so that work posted by the button handler (saves, list refreshes,
        // toasts) has run before the caller checks results.
        AppHost.idle();
    }

    static void pickDate(View dateField, int year, int month, int day) {
        dateField.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here, while DatePicker months are 0-based, so December (12) is passed
        // as 11.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * Builds a ticket in the shape the editor saves: numbers is five dash-joined main numbers and
     * bonus is the special ball.
     */
    static TicketResult ticket(String lotto, String numbers, String bonus, boolean doublePlay) {
        TicketResult t = new TicketResult();
        t.drawName = lotto;
        t.ticketCount = -1;
        t.numbers = numbers;
        t.bonusNumber = bonus;
        t.doublePlay = doublePlay;
        t.startDate = "";
        t.endDate = "";
        return t;
    }

    /** Saves tickets as the editor does; lotto 2's newest drawing is 5-51-55-57-69 PB 11, double play 7-8-22-39-69 PB 5. */
    static void saveTickets(LottoStore store) {
        // Each ticket must be accepted with no message. Against the newest drawing, this one
        // matches 5, 51, 55 and PB 11, the next one matches 7, 8, 22 and PB 5 only on the double
        // play, and the third matches nothing.
        assertEquals("", store.validateMyNumbers(ticket("2", "1-2-5-51-55", "11", false)));
        assertEquals("", store.validateMyNumbers(ticket("2", "1-2-7-8-22", "5", true)));
        assertEquals("", store.validateMyNumbers(ticket("2", "1-2-3-4-6", "1", false)));
    }

    /** Clicks the item titled title of the popup menu shown last (androidx PopupMenu: a window of its own). */
    static void clickPopupItem(String title) {
        AppHost.idle();
        // Every popup is a separate window with its own root in WindowManagerGlobal's private
        // mViews list, read by reflection; the last root added is the newest popup.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView list = findList(roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are MenuItems, so rows are matched by their title text.
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // No row view is passed; the position is used as the id as well.
                list.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
        // Reached only when no row has the requested title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found under v, or null when there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof test in the loop condition makes views that are not ViewGroups end the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void longClickRow(ListView list, int position) {
        // Calls the long-click listener directly and passes the list as the row view, because no
        // real touch event is simulated.
        list.getOnItemLongClickListener().onItemLongClick(list, list, position, position);
    }

    private MainActivity main() {
        // Selects lotto 2, whose page is the one myNumbers() searches.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("myLottoId", "2").commit();
        // Providers are set up before the activity is built, because creating it starts a fetch.
        AppHost.initProviders(app);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onCreate started the first fetch; its handler clears "loading" on the main thread
        AppHost.waitFor(() -> !(Boolean) ReflectionHelpers.getField(a, "loading"));
        return a;
    }

    /** The my-numbers section of the Powerball page. */
    private static View myNumbers(MainActivity a) {
        AppHost.idle();
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "section_number" argument; the my-numbers fragment is
            // searched among the children of page 2.
            if (page.getArguments().getInt("section_number") == 2) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    if (f instanceof MainActivity.MyNumbersFragment) {
                        return f.getView();
                    }
                }
            }
        }
        throw new AssertionError("no my numbers section");
    }

    static String rowText(ListView list, int position) {
        return rowText(list, position, R.id.resultText);
    }

    static String rowText(ListView list, int position, int id) {
        // Builds the row from the adapter with no view to recycle, so the text reflects the
        // adapter's current data, not what is drawn on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsWinnings() {
        saveTickets(store);
        MainActivity a = main();
        View v = myNumbers(a);
        assertEquals("WINNINGS FOR 12/14/2026", ((TextView) v.findViewById(R.id.myWinningsLabel)).getText().toString());
        // The total is row 0's $100 plus row 1's $500; the third ticket wins $0.
        assertEquals("$600", ((TextView) v.findViewById(R.id.myWinningsValue)).getText().toString());
        ListView list = v.findViewById(android.R.id.list);
        assertEquals("Matched 3 + PB = $100", rowText(list, 0));
        // The base play matches nothing, and the double play matches 3 + PB for $500.
        assertEquals("Matched 0 = $0 | 3 + PB = $500", rowText(list, 1));
        // Tapping the label opens a screen that receives the newest drawing as a serialized extra.
        v.findViewById(R.id.myWinningsLabel).performClick();
        Intent drawing = shadowOf(a).getNextStartedActivity();
        assertEquals("Monday, December 14, 2026", ((DrawRecord) drawing.getSerializableExtra("drawing")).drawingDate);
        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The default -5 tells an absent index extra apart from a real index.
        assertEquals(EditActivity.class.getName() + " 2 1", edit.getComponent().getClassName() + " "
                + edit.getStringExtra("lottoId") + " " + edit.getIntExtra("myNumbersIndex", -5));
    }

    @Test
    public void mainScreenRowMenuAndDeleteAll() {
        saveTickets(store);
        MainActivity a = main();
        // Long-clicks the third ticket (1-2-3-4-6).
        longClickRow(myNumbers(a).findViewById(android.R.id.list), 2);
        clickPopupItem("Move");
        AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing target position 0 in the move dialog puts that ticket at the front of the
        // stored list.
        move.getListView().performItemClick(null, 0, 0);
        AppHost.idle();
        assertEquals("1-2-3-4-6", ((TicketResult) store.loadMyNumbers("2").get(0)).numbers);
        ListView list = myNumbers(a).findViewById(android.R.id.list);
        assertEquals("Matched 0 = $0", rowText(list, 0));
        longClickRow(list, 0);
        clickPopupItem("Delete");
        // The prompt numbers rows from 1, so list position 0 is "row 1".
        answer("Delete my numbers on row 1?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, store.loadMyNumbers("2").size());
        // With the moved ticket deleted, the first row is again the 3 + PB ticket.
        assertEquals("Matched 3 + PB = $100", rowText(myNumbers(a).findViewById(android.R.id.list), 0));
        longClickRow(myNumbers(a).findViewById(android.R.id.list), 1);
        clickPopupItem("Edit");
        // Edit from the popup starts the editor at the tapped row's index.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("myNumbersIndex", -5));
        // The view tagged "4" opens the popup that holds Delete All.
        myNumbers(a).findViewWithTag("4").performClick();
        clickPopupItem("Delete All");
        answer("Delete all my Powerball numbers?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("All my numbers deleted.", ShadowToast.getTextOfLatestToast());
        // With no tickets left, the winnings value shows "*".
        assertEquals("*", ((TextView) myNumbers(a).findViewById(R.id.myWinningsValue)).getText().toString());
    }

    @Test
    public void addThroughEditor() {
        EditActivity a = editor("2", -1);
        assertEquals("MY NUMBERS : NEW", ((TextView) page(a).findViewById(R.id.viewIdMyNumbersTitle)).getText().toString());
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // A new entry has nothing to delete, so the delete action is hidden.
        assertFalse(menu.findItem(R.id.actionDelete).isVisible());
        // Picks are shown sorted. The sixth main tap (7) does not appear because all five slots
        // are full, and 126 fills the special slot with 26.
        tap(a, 69, 5, 40, 12, 33, 7, 126);
        assertEquals("5 12 33 40 69 | 26", slots(a));
        page(a).findViewById(R.id.clearButton).performClick();
        answer("Clear my numbers?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("     | ", slots(a));
        page(a).findViewById(R.id.randomButton).performClick();
        // A full random pick splits into seven tokens: five numbers, "|" and the special ball,
        // which is at index 6.
        String[] picked = slots(a).split(" ");
        assertEquals(7, picked.length);
        page(a).findViewById(R.id.specialHitCheck).performClick();
        page(a).findViewById(R.id.doublePlayCheck).performClick();
        // Together with the two dates below, this leads to showDateRange being stored as true.
        page(a).findViewById(R.id.noExpirationCheck).performClick();
        pickDate(page(a).findViewById(R.id.drawDateStart), 2026, 12, 14);
        pickDate(page(a).findViewById(R.id.drawDateEnd), 2026, 12, 16);
        // The date field shows the picked day as month-day-year joined by dashes.
        assertEquals("12-16-2026", ((TextView) page(a).findViewById(R.id.drawDateEnd)).getText().toString());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        assertEquals("My numbers added.", ShadowToast.getTextOfLatestToast());
        TicketResult t = store.loadMyNumber("2", 0);
        // The five main tokens joined by "-" must equal the stored numbers, and token 6 must equal
        // the bonus.
        assertEquals(String.join("-", Arrays.copyOf(picked, 5)) + "|" + picked[6], t.numbers + "|" + t.bonusNumber);
        assertTrue(t.specialHit && t.doublePlay && t.showDateRange);
        assertEquals("12-14-2026 12-16-2026", t.startDate + " " + t.endDate);
        // After a new entry is added, the editor empties itself so another entry can be made.
        assertEquals("     | ", slots(a));
    }

    @Test
    public void editorErrorsAndDuplicatePrompt() {
        // Seeds the exact ticket that is entered below, so that saving it later triggers the
        // duplicate prompt.
        assertEquals("", store.validateMyNumbers(ticket("2", "5-12-33-40-69", "26", false)));
        EditActivity a = editor("2", -1);
        // Only four main numbers are picked, so saving reports missing numbers.
        tap(a, 5, 12, 33, 40, 126);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        answer("Missing numbers.", DialogInterface.BUTTON_NEGATIVE);
        page(a).findViewById(R.id.noExpirationCheck).performClick();
        // The chosen day is not a drawing day; after the error is dismissed the start field is
        // left empty.
        pickDate(page(a).findViewById(R.id.drawDateStart), 2026, 12, 15);
        answer("Invalid draw date.\n\nPowerball drawings are held on Monday, Wednesday and Saturday.",
                DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", ((TextView) page(a).findViewById(R.id.drawDateStart)).getText().toString());
        page(a).findViewById(R.id.expirationCheck).performClick();
        // Completes 5-12-33-40-69 with PB 26, which is identical to the seeded ticket.
        tap(a, 69);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        answer("My numbers already existed. Save anyway?", DialogInterface.BUTTON_NEGATIVE);
        // Declining the prompt saves nothing, so one entry remains.
        assertEquals(1, store.getNumberCount("2").intValue());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        answer("My numbers already existed. Save anyway?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, store.loadMyNumbers("2").size());
    }

    @Test
    public void editAndDeleteStoredEntries() {
        saveTickets(store);
        EditActivity a = editor("2", 0);
        // Index 0 is shown as entry 1.
        assertEquals("MY NUMBERS : 1", ((TextView) page(a).findViewById(R.id.viewIdMyNumbersTitle)).getText().toString());
        assertEquals("1 2 5 51 55 | 11", slots(a));
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.actionDelete).isVisible());
        // Selecting the first slot lets the next tap replace its 1 with 9; the result is re-sorted
        // to 2-5-9-51-55.
        page(a).findViewById(R.id.number1).performClick();
        tap(a, 9);
        // Going back with unsaved changes asks whether to save; accepting saves and finishes the
        // activity.
        a.onBackPressed();
        answer("Save my numbers?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("My numbers updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("2-5-9-51-55", store.loadMyNumber("2", 0).numbers);
        // double play alone is a change too
        a = editor("2", 2);
        page(a).findViewById(R.id.doublePlayCheck).performClick();
        // Clears earlier dialogs so that, if no save prompt appeared, answer() would fail instead
        // of finding an older dialog.
        ShadowDialog.reset();
        a.onBackPressed();
        answer("Save my numbers?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(store.loadMyNumber("2", 2).doublePlay);
        a = editor("2", 1);
        // Deletes index 1; the entries at 0 and 2 remain, so the former third entry moves to index
        // 1.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionDelete));
        answer("Delete my numbers?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("1-2-3-4-6", ((TicketResult) store.loadMyNumbers("2").get(1)).numbers);
        assertEquals(2, store.getNumberCount("2").intValue());
    }
}
