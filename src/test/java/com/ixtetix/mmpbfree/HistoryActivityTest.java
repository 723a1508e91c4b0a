/*
 * Drives the history screen over the stub server. open starts HistoryActivity and waits until the
 * first 10 rows are in and the menu is visible again, since the menu stays hidden while a fetch
 * runs. Tests then page to the end with load more, open a drawing from a row, and replace a list
 * while its fetch fails. They also check row recycling in WinningsAdapter and use the action bar
 * dropdown and menu. list, rows and tap are shared helpers the waits depend on.
 */
package com.ixtetix.mmpbfree;

import static com.ixtetix.mmpbfree.DrawingFetcherTest.draws;
import static com.ixtetix.mmpbfree.DrawingFetcherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Order matters: the server must be up before the fetch that stores current drawings.
        AppHost.startServer();
        // the current drawings the main screen stored before it opened history
        assertTrue(new DrawingFetcher(context).fetch());
    }

    /** Starts history as MainActivity.openHistory does and waits for the first page. */
    static HistoryActivity open(String lottoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("lottoId", lottoId).putExtra("isAdShown", 0);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // the menu shows again once the first fetch is handled; a load more before that would race it
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // The fetch runs on the app's threads and posts back to the main looper, so the test polls
        // instead of idling once.
        AppHost.waitFor(() -> rows(activity) == 10 && menu.findItem(R.id.actionInfo).isVisible());
        return activity;
    }

    static ListFragment list(HistoryActivity activity) {
        // The list fragment lives in R.id.container and is replaced when the dropdown switches
        // lotto.
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static int rows(HistoryActivity activity) {
        ListAdapter adapter = list(activity).getListAdapter();
        // -1 before an adapter is set, which keeps "not loaded yet" apart from an empty list.
        return adapter == null ? -1 : adapter.getCount();
    }

    @Test
    public void firstPageLoadMoreToTheEndAndARowOpensTheDrawing() throws Exception {
        List<String[]> all = draws("1");
        HistoryActivity activity = open("1");
        ListView listView = list(activity).getListView();
        // rows newest first, drawn from the stored records
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(text(all.get(0)[0]), ((TextView) row.findViewById(R.id.drawDate)).getText().toString());
        // ball1 shows the first of the dash-separated main numbers.
        assertEquals(all.get(0)[1].split("-")[0], ((TextView) row.findViewById(R.id.ball1)).getText().toString());

        // Each pass scrolls to the last row so load more is shown, clicks it and waits for ten
        // more rows, or the remainder. With 25 draws the counts go 10, 20, 25.
        for (int shown = 10; shown < all.size(); ) {
            listView.setSelection(listView.getCount() - 1);
            AppHost.idle();
            TextView loadMore = activity.findViewById(R.id.loadMore);
            assertTrue(loadMore.isEnabled());
            loadMore.performClick();
            int expected = Math.min(shown + 10, all.size());
            AppHost.waitFor(() -> rows(activity) == expected);
            shown = expected;
        }
        // Once every draw is listed, load more is disabled.
        assertFalse(((TextView) activity.findViewById(R.id.loadMore)).isEnabled());
        ListAdapter adapter = list(activity).getListAdapter();
        for (int i = 0; i < all.size(); i++) {
            assertEquals(text(all.get(i)[0]), ((DrawRecord) adapter.getItem(i)).drawingDate);
        }

        // a row's winnings link opens the drawing screen with that drawing
        row = adapter.getView(12, null, listView);
        row.findViewById(R.id.winningsText).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(text(all.get(12)[0]), ((DrawRecord) started.getSerializableExtra("drawing")).drawingDate);

        // the ads stand-in serves nothing: at most the empty banner view
        ViewGroup ads = activity.findViewById(R.id.adContainer);
        assertTrue(ads.getChildCount() == 0
                || ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView
                && ((ViewGroup) ads.getChildAt(0)).getChildCount() == 0);
    }

    @Test
    public void aListReplacedWhileItsFetchFailsShowsNoErrorAndARecycledRowShowsItsOwnPrizes() {
        HistoryActivity activity = open("2");
        ListFragment first = list(activity);
        // Selecting item 0 replaces the list, and executePendingTransactions makes the replacement
        // happen now, so first is already gone when its result arrives.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        activity.getSupportFragmentManager().executePendingTransactions();
        // the fetch of the list that was just replaced ends in a failure (no network)
        ReflectionHelpers.setField(first, "fetchSucceeded", false);
        ShadowToast.reset();
        ((Handler) ReflectionHelpers.getField(first, "handler")).sendEmptyMessage(0);
        AppHost.idle();
        assertEquals(null, ShadowToast.getLatestToast());

        List<?> records = new LottoStore(context).loadPrimaryDraws("2");
        DrawRecord without = (DrawRecord) records.get(1);
        // Row 0 has all its double-play prize text removed and row 1 gets some, so recycling
        // between them shows whether visibility follows each record.
        without.winnerInfo2 = without.winnerDetails2 = without.notes2 = null;
        DrawRecord withPrizes = (DrawRecord) records.get(0);
        withPrizes.winnerInfo2 = "Double Play winners: 2";
        WinningsAdapter adapter = new WinningsAdapter(activity, R.layout.history_row,
                new ArrayList<>(Arrays.asList(without, withPrizes)), new LottoStore(context).loadDraw("2"));
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.secondaryPrizeText).getVisibility());
        // Reusing the view built for the row without prizes checks that the prize text is shown
        // again with this record's own text.
        row = adapter.getView(1, row, null);
        TextView prizes = row.findViewById(R.id.secondaryPrizeText);
        assertEquals(View.VISIBLE, prizes.getVisibility());
        assertTrue(prizes.getText().toString().startsWith("Double Play winners: 2"));
    }

    /** Taps an item of the action bar's options menu once it is visible. */
    static void tap(AppCompatActivity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // the menu is hidden while a fetch runs (the dropdown's first selection starts one too)
        AppHost.waitFor(() -> menu.findItem(id).isVisible());
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(menu.performIdentifierAction(id, 0));
        AppHost.idle();
    }

    @Test
    public void dropdownSwitchesLottoAndMenuOpensInfoAddAndEdit() throws Exception {
        HistoryActivity activity = open("2");
        // Index 1 of the dropdown is lotto "2", the one opened; index 0 is lotto "1".
        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(text(draws("2").get(0)[0]), ((DrawRecord) list(activity).getListAdapter().getItem(0)).drawingDate);

        tap(activity, R.id.actionInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("POWERBALL", ((TextView) info.findViewById(R.id.viewIdTitleText)).getText().toString());
        info.dismiss();

        tap(activity, R.id.actionSearch);
        // The search dialog is a DialogFragment tagged "dialog"; its positive button starts
        // SearchActivity for the shown lotto.
        AlertDialog add = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("lottoId"));

        tap(activity, R.id.actionAddNumbers);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("lottoId"));
        // -1 marks a new entry rather than one of the saved tickets.
        assertEquals(-1, edit.getIntExtra("myNumbersIndex", 0));

        // the dropdown's first item shows lotto "1" and remembers it
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        // The wait ends only when the replacing list's first record belongs to lotto "1", not when
        // the old list still shows ten rows.
        AppHost.waitFor(() -> rows(activity) == 10
                && ((DrawRecord) list(activity).getListAdapter().getItem(0)).lottoId.equals("1"));
        assertEquals(text(draws("1").get(0)[0]), ((DrawRecord) list(activity).getListAdapter().getItem(0)).drawingDate);
        assertEquals("1", new LottoStore(context).getSelectedLottoId());
    }
}
