/*
 * Each test shows InfoDialogFragment in a fresh AppCompatActivity through show(), which runs the
 * main looper until the dialog exists and returns its content container. row() and rows() flatten
 * a TableLayout into one bracketed string, so a single assertEquals checks the cell texts, the
 * spans of the divider rows and the row order. As these tests use it, "{" separates sections, "["
 * separates a title from its body, "}" separates items or rows, and ";" becomes a line break.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetix.mmpbfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The views InfoDialogFragment builds from its type "0", type "1" and plain texts. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogFragmentTest {
    private AppCompatActivity activity;
    private Dialog dialog;

    /**
     * Builds a new activity on every call, so one test can show several dialogs in turn; the
     * fields activity and dialog always refer to the latest call.
     */
    private LinearLayout show(String title, String type, String content) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InfoDialogFragment fragment = InfoDialogFragment.newInstance(title, type, content);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        // show() only commits the fragment transaction, and idling the main looper runs it, so
        // getDialog() returns the built dialog.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = fragment.getDialog();
        return dialog.findViewById(ViewIdRes.viewIdContainer);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean bold(View view) {
        Typeface face = ((TextView) view).getTypeface();
        // Checks the style bit rather than equality, so BOLD_ITALIC also counts as bold, and a
        // null typeface counts as not bold.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    /** The cells of a table row joined by "|"; a divider row reads "~span". */
    private static String row(View view) {
        ViewGroup row = (ViewGroup) view;
        // Divider rows hold a plain View rather than a TextView, so such a row reads as "~" plus
        // its span, for example "~2" under a two-column row.
        if (!(row.getChildAt(0) instanceof TextView)) {
            return "~" + ((TableRow.LayoutParams) row.getChildAt(0).getLayoutParams()).span;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // An empty cell shows as nothing between two bars, for example "Match||Prize".
            s.append(i > 0 ? "|" : "").append(text(row.getChildAt(i)));
        }
        return s.toString();
    }

    private static String rows(View table) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
            s.append('[').append(row(((ViewGroup) table).getChildAt(i))).append(']');
        }
        return s.toString();
    }

    private int color(View divider) {
        // Expects a ColorDrawable background; any other drawable fails the test with a
        // ClassCastException.
        return ((ColorDrawable) divider.getBackground()).getColor();
    }

    @Test
    public void sectionsWithTextsAndTables() {
        // A table item such as "-|-|-|Match|Prize" drops its first three fields, giving a row with
        // cells Match and Prize, and "5|1|1|5 + PB|Jackpot" gives "5 + PB" and "Jackpot".
        LinearLayout c = show("POWERBALL", "0", "How to play[Pick 5;numbers}x|y"
                + "{Prizes[-|-|-|Match|Prize}5|1|1|5 + PB|Jackpot}-|-|-|Note|A|B}4|0|4|4|$100|1 in 36}Overall odds"
                + "{Odds table[-|-|-|Match|Odds}5|1|1|5 + PB|1 in 292,201,338");
        assertEquals("POWERBALL", text(dialog.findViewById(ViewIdRes.viewIdTitleText)));
        // 13 children: title, two-line text, x and y; a divider; title, two tables and a text; a
        // divider; then title, table and the end divider.
        assertEquals(13, c.getChildCount());
        // Section titles are upper-cased, so "How to play" reads "HOW TO PLAY".
        assertEquals("HOW TO PLAY", text(c.getChildAt(0)));
        assertEquals("Pick 5\nnumbers", text(c.getChildAt(1)));
        // "x|y" is not read as a table row here; its two fields come back as separate text views.
        assertEquals("x", text(c.getChildAt(2)));
        assertEquals("y", text(c.getChildAt(3)));
        assertEquals(activity.getColor(R.color.colorDivider), color(c.getChildAt(4)));
        assertEquals("PRIZES", text(c.getChildAt(5)));
        // a change of column count starts a new table with its own bold header
        TableLayout first = (TableLayout) c.getChildAt(6);
        assertEquals("[Match|Prize][~2][5 + PB|Jackpot][~2]", rows(first));
        // "4|0|4|4|$100|1 in 36" drops three fields and leaves three cells, so this table's
        // divider rows span 3.
        assertEquals("[Note|A|B][~3][4|$100|1 in 36][~3]", rows(c.getChildAt(7)));
        TableRow header = (TableRow) first.getChildAt(0);
        TableRow jackpot = (TableRow) first.getChildAt(2);
        assertEquals(true, bold(header.getChildAt(0)) && bold(header.getChildAt(1)));
        assertFalse(bold(jackpot.getChildAt(0)) || bold(jackpot.getChildAt(1)));
        // In data rows the first cell is left-aligned and the last right-aligned.
        assertEquals(Gravity.LEFT, ((TextView) jackpot.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.RIGHT, ((TextView) jackpot.getChildAt(1)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("Overall odds", text(c.getChildAt(8)));
        assertEquals(activity.getColor(R.color.colorDivider), color(c.getChildAt(9)));
        // a table that ends its section is shown before the last divider
        assertEquals("ODDS TABLE", text(c.getChildAt(10)));
        assertEquals("[Match|Odds][~2][5 + PB|1 in 292,201,338][~2]", rows(c.getChildAt(11)));
        // The end divider uses colorDividerStrong, unlike the colorDivider between sections.
        assertEquals(activity.getColor(R.color.colorDividerStrong), color(c.getChildAt(12)));
    }

    @Test
    public void payoutTables() {
        LinearLayout c = show("POWERBALL", "1", "PAYOUTS FOR Monday, May 4, 2026[Prizes for May 4."
                + "}-|-|-|Match|Prize}5|1|1|5 + PB|$20 Million}4|0|4|4|$100"
                + "[DOUBLE PLAY[Double Play prizes.}-|-|-|Match|Prize}5|1|1|5 + PB|$10,000,000");
        // Type "1" puts everything after the title into a single table, so the container has just
        // two children.
        assertEquals(2, c.getChildCount());
        assertEquals("PAYOUTS FOR Monday, May 4, 2026", text(c.getChildAt(0)));
        TableLayout t = (TableLayout) c.getChildAt(1);
        // the second table puts an empty cell before its last column
        assertEquals("[Match|Prize][~2][5 + PB|$20 Million][~2][4|$100][~2][Prizes for May 4.]"
                + "[\nDOUBLE PLAY][Match||Prize][~2][5 + PB||$10,000,000][~2][Double Play prizes.]", rows(t));
        assertEquals(true, bold(((TableRow) t.getChildAt(0)).getChildAt(0)));
        assertFalse(bold(((TableRow) t.getChildAt(2)).getChildAt(0)));
        // Children 8 and 10 are the header and the data row of the second part: the header is bold
        // again and the data row is not.
        assertEquals(true, bold(((TableRow) t.getChildAt(8)).getChildAt(0)));
        assertFalse(bold(((TableRow) t.getChildAt(10)).getChildAt(0)));
        // Child 6 is the note row of the first part, and its single cell spans the table's two
        // columns.
        assertEquals(2, ((TableRow.LayoutParams) ((TableRow) t.getChildAt(6)).getChildAt(0).getLayoutParams()).span);

        // a drawing without a second drawing ("null" title) shows only the first part
        c = show("MEGA MILLIONS", "1", "PAYOUTS[Prizes.}-|-|-|Match|Prize|Megaplier 2X[null[null");
        // A header with three cells and no data rows still gets a divider spanning 3, followed by
        // the note row.
        assertEquals("[Match|Prize|Megaplier 2X][~3][Prizes.]", rows(c.getChildAt(1)));

        // a text with no second part at all shows the first part alone
        c = show("MEGA MILLIONS", "1", "PAYOUTS[Prizes.}-|-|-|Match|Prize");
        assertEquals("[Match|Prize][~2][Prizes.]", rows(c.getChildAt(1)));
    }

    @Test
    public void plainTextAndEmptyArguments() {
        // Type "2" is neither "0" nor "1": only ";" turns into a line break, and "{", "[" and "|"
        // stay as text.
        LinearLayout c = show("WHAT'S NEW", "2", "Line one;Line two{not[a|table|row|x");
        assertEquals(1, c.getChildCount());
        assertEquals("Line one\nLine two{not[a|table|row|x", text(c.getChildAt(0)));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button closes the dialog, and idling lets the dismissal run before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // an empty title leaves the dialog empty
        c = show("", "0", "Title[text");
        // With an empty title, type "0" content is not shown at all: the container has no children
        // and the title view is empty.
        assertEquals(0, c.getChildCount());
        assertEquals("", text(dialog.findViewById(ViewIdRes.viewIdTitleText)));
    }
}
