package app.dialog;

import com.ixtetix.mmpbfree.R;

/**
 * Layout resource ids.
 */
public abstract class LayoutRes
{
    /**
     * Each layout_ name ends in its value in hexadecimal. For example, 0x7f0c0090 is 2131493008.
     */
    public static int layout_7f0c0090 = 2131493008;
    public static int layout_7f0c0091 = 2131493009;
    public static int layout_7f0c001c = 2131492892;
    public static int layout_7f0c001d = 2131492893;
    public static int layout_7f0c001e = 2131492894;
    public static int layout_7f0c001f = 2131492895;
    public static int layout_7f0c0020 = 2131492896;
    public static int layout_7f0c0021 = 2131492897;
    public static int layout_7f0c0035 = 2131492917;
    public static int layout_7f0c0036 = 2131492918;
    public static int layout_7f0c0037 = 2131492919;
    public static int layout_7f0c0039 = 2131492921;
    public static int layout_7f0c003a = 2131492922;
    /**
     * Inflated by InfoDialogFragment. It must contain a viewIdContainer LinearLayout and a
     * viewIdTitleText TextView. Its value, 0x7f0c003b, falls between its neighbours.
     */
    public static int layoutDialogInfo = 2131492923;
    public static int layout_7f0c003c = 2131492924;
    public static int layout_7f0c003d = 2131492925;
    public static int layout_7f0c003e = 2131492926;
    public static int layout_7f0c003f = 2131492927;
    public static int layout_7f0c0040 = 2131492928;
    public static int layout_7f0c0041 = 2131492929;
    public static int layout_7f0c0042 = 2131492930;
    public static int layout_7f0c0043 = 2131492931;
    public static int layout_7f0c0077 = 2131492983;
    public static int layout_7f0c0087 = 2131492999;
    public static int layout_7f0c008b = 2131493003;
    public static int layout_7f0c008c = 2131493004;
    public static int layout_7f0c008d = 2131493005;
    public static int layout_7f0c008e = 2131493006;
    public static int activityDrawing = R.layout.activity_drawing;
    public static int activityEdit = R.layout.activity_edit;
    public static int activityHistory = R.layout.activity_history;
    public static int fragmentDrawing = R.layout.fragment_drawing;
    public static int fragmentEdit = R.layout.fragment_edit;
    public static int fragmentHistory = R.layout.fragment_history;
    public static int historyFooter = R.layout.history_footer;
    /**
     * The row of the drawing history: HistoryActivity hands historyRow to WinningsAdapter, which
     * inflates drawingRow.
     */
    public static int historyRow = R.layout.history_row;
    public static int drawingRow = R.layout.history_row;
    /**
     * The row of my numbers: DrawingActivity hands resultRow to ResultAdapter, which inflates
     * ticketRow.
     */
    public static int resultRow = R.layout.ticket_row;
    public static int ticketRow = R.layout.ticket_row;
    /**
     * The row of a found drawing that ResultAdapter2 inflates; SearchActivity hands it
     * R.layout.card.
     */
    public static int resultItem = R.layout.card;
    /**
     * Items of the action bar's list navigation, in EditActivity (spinner) and HistoryActivity.
     */
    public static int navigationItem = R.layout.navigation_item;
    public static int navigationDropdownItem = R.layout.navigation_dropdown_item;
    public static int spinnerItem = R.layout.navigation_item;
    public static int spinnerDropdownItem = R.layout.navigation_dropdown_item;
    /**
     * The widget layouts; MyWidgetProviderLarge and WidgetService name them directly.
     */
    public static int widget = R.layout.widget;
    public static int widgetTablet = R.layout.widget_tablet;
    public static int widgetWide = R.layout.widget_wide;
    public static int widgetTabletWide = R.layout.widget_tablet_wide;
}
