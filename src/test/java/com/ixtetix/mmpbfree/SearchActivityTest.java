/*
 * Robolectric tests of SearchActivity, run after AppHost.startServer, with expected values taken
 * from the rows that DrawingFetcherTest.draws returns. The first test follows a search from an
 * empty result, through the date dialog, to a found drawing card and on to the drawing screen. The
 * second checks two things: a list fragment that was replaced takes a late failed fetch without
 * harm, and a recycled card view keeps nothing of the drawing it showed before.
 */
package com.ixtetix.mmpbfree;

import static com.ixtetix.mmpbfree.DrawingFetcherTest.PARAM;
import static com.ixtetix.mmpbfree.DrawingFetcherTest.draws;
import static com.ixtetix.mmpbfree.DrawingFetcherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open(Intent intent) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // This blocks until the fragment in fragmentContainer has an adapter, so callers read a
        // finished result, whether it is empty or not.
        AppHost.waitFor(() -> list(activity).getListAdapter() != null);
        return activity;
    }

    private static ListFragment list(SearchActivity activity) {
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static String shown(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void dateDialogOpensTheSearchCardOrNoDrawingsFound() throws Exception {
        AppHost.startServer();
        String[] hit = null;
        // The loop keeps the last row with 11 fields, that is, one carrying a second drawing. If
        // there is none, hit stays null and the parse below throws.
        for (String[] d : draws("2")) {
            if (d.length == 11) {
                hit = d;
            }
        }
        // the day after a drawing is no drawing day
        LocalDate missDate = LocalDate.parse(hit[0], PARAM).plusDays(1);
        SearchActivity miss = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("lottoId", "2").putExtra("drawingDate", missDate.format(PARAM)));
        // An empty search leaves an adapter with no rows, and the list's empty view shows the
        // fixed message.
        assertEquals(0, list(miss).getListAdapter().getCount());
        assertEquals("No drawings found.", shown(miss.getWindow().getDecorView(), android.R.id.empty));
        // the ads stand-in serves nothing: at most the empty banner view
        ViewGroup ads = miss.findViewById(R.id.adContainer);
        assertTrue(ads.getChildCount() == 0
                || ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView
                && ((ViewGroup) ads.getChildAt(0)).getChildCount() == 0);

        // the screen's own item opens the date dialog at its date; another date searches again
        HistoryActivityTest.tap(miss, R.id.actionSearch);
        // The dialog is reached through the fragment tagged "dialog", and its AlertDialog holds
        // the picker.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) miss.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        DatePicker picker = dialog.findViewById(R.id.searchDatePicker);
        // DatePicker months run from 0 to 11, hence the +1 here and the -1 when setting the date
        // below.
        assertEquals(missDate, LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        LocalDate hitDate = LocalDate.parse(hit[0], PARAM);
        picker.updateDate(hitDate.getYear(), hitDate.getMonthValue() - 1, hitDate.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Confirming starts a new SearchActivity instead of reloading this one. Its extras carry
        // the lotto and the picked date, in the same form as hit[0].
        Intent search = shadowOf(miss).getNextStartedActivity();
        assertEquals("2", search.getStringExtra("lottoId"));
        assertEquals(hit[0], search.getStringExtra("drawingDate"));

        SearchActivity found = open(search);
        ListAdapter adapter = list(found).getListAdapter();
        // A date that has a drawing yields exactly one card.
        assertEquals(1, adapter.getCount());
        View card = adapter.getView(0, null, list(found).getListView());
        assertEquals("POWERBALL", shown(card, R.id.gameName));
        assertEquals(text(hit[0]), shown(card, R.id.drawLabel));
        // The main balls are joined with "-", followed by the special ball; they must equal row
        // fields 1 and 2, as in "3-11-24-40-58|7".
        assertEquals(hit[1] + "|" + hit[2], String.join("-", shown(card, R.id.ball1), shown(card, R.id.ball2),
                shown(card, R.id.ball3), shown(card, R.id.ball4), shown(card, R.id.ball5)) + "|" + shown(card, R.id.bonusBall));
        // Field 8 of the row holds the second drawing's numbers, which are shown in the secondBall
        // views.
        assertEquals(hit[8], String.join("-", shown(card, R.id.secondBall1), shown(card, R.id.secondBall2),
                shown(card, R.id.secondBall3), shown(card, R.id.secondBall4), shown(card, R.id.secondBall5)));

        // the card opens the drawing screen with that drawing
        card.findViewById(R.id.winnings).performClick();
        Intent drawing = shadowOf(found).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), drawing.getComponent().getClassName());
        DrawRecord record = (DrawRecord) drawing.getSerializableExtra("drawing");
        // The drawing that is passed on keeps the lotto id, the display date produced by text, and
        // the row's main numbers.
        assertEquals("2|" + text(hit[0]) + "|" + hit[1], record.lottoId + "|" + record.drawingDate + "|" + record.numbers);
    }

    @Test
    public void aListReplacedWhileItsFetchFailsAndARecycledCardShowOnlyTheirOwnData() throws Exception {
        AppHost.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("lottoId", "2").putExtra("drawingDate", draws("2").get(0)[0]);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        AppHost.waitFor(() -> list(activity).getListAdapter() != null);
        ListFragment first = list(activity);
        // A fully loaded drawing, kept for the recycling check below.
        Drawing full = (Drawing) first.getListAdapter().getItem(0);
        // numbers edited elsewhere: coming back replaces the list
        new LottoStore(activity).setStringPref("isMyNumbersDirty", "1");
        // Pausing and resuming makes the activity see the dirty flag and swap in a new list
        // fragment. Executing the pending transactions completes the swap, so first is no longer
        // the shown fragment.
        controller.pause().resume();
        activity.getSupportFragmentManager().executePendingTransactions();
        // the replaced list's fetch ends in a failure (no network) after it left
        ReflectionHelpers.setField(first, "loadSucceeded", false);
        ((Handler) ReflectionHelpers.getField(first, "handler")).sendEmptyMessage(0);
        AppHost.idle();

        // This drawing has only a lotto, a name and a date, with no numbers, jackpot or details.
        Drawing bare = new Drawing();
        bare.lottoId = "2";
        bare.lottoName = "Powerball";
        bare.drawingDate = "Saturday, January 2, 2027";
        ResultAdapter2 adapter = new ResultAdapter2(activity, R.layout.card, new ArrayList<>(Arrays.asList(full, bare)));
        // Asking for position 1 with the view built for position 0 makes the adapter reuse the
        // full card's view for the bare drawing.
        View card = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("Saturday, January 2, 2027", shown(card, R.id.drawLabel));
        // All three views must be empty, so nothing from the full drawing survives in the reused
        // view.
        assertEquals("||", shown(card, R.id.ball1) + "|" + shown(card, R.id.bonusBall) + "|" + shown(card, R.id.detail));
        // The ball's background must be cleared too, not only its text.
        assertEquals(null, card.findViewById(R.id.ball1).getBackground());
    }
}
