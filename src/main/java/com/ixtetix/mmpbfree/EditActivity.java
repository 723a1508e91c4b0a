/*
 * Edits one set of lottery picks for one game, either an entry already in the store or a new one.
 * EditActivity keeps all editing state in static fields: the game id, the main picks as a
 * dash-joined string, the special pick, the option flags, the date range, and the stored index,
 * where a negative index marks a new entry. NumbersFragment reads and writes those fields
 * directly. onCreate fills the state from the intent extras and LottoStore. Selecting a navigation
 * item then places the fragment, whose onCreateView loads the game config and draws the ball
 * grids. Ball taps, date edits and range toggles redraw the grids and the row of picks from the
 * shared state. The save, back and delete paths end in store calls and dialogs. These either
 * finish the activity or reset the screen for another new entry.
 */
package com.ixtetix.mmpbfree;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.AttrRes;
import common.ColorRes;
import app.dialog.InfoDialogFragment;
import app.dialog.IntegerRes;
import app.dialog.LayoutRes;
import common.StringRes;
import app.dialog.ViewIdRes;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class EditActivity extends AppCompatActivity implements ActionBar.OnNavigationListener {
    /**
     * Set by handleExit when the edits differ from what is stored, or when a new entry is
     * complete. It stays true only if the user declines the save prompt, which is when
     * showUnsavedToast reports that nothing was stored. saveNumbers, confirmDeleteNumbers and
     * onCreate clear it.
     */
    private static boolean numbersChanged;
    /**
     * Game id as a string, compared against "1" and "2" throughout. It is also parsed with
     * Integer.valueOf to derive section numbers, so it must hold digits.
     */
    static String lottoId;
    /**
     * Stored index of the entry being edited. Any value above -1 is an existing entry, which can
     * be updated or deleted. A negative value is a new entry.
     */
    private static Integer myNumbersIndex;
    /**
     * Store used for loading, validation, duplicate checks, deletion and the helper routines.
     * onCreate creates a new one each time, and the fragment reaches it through this static.
     */
    static LottoStore database;
    /**
     * Range dates are month-day-year strings without zero padding, as the date pickers build them.
     * An empty string means the date is unset.
     */
    static String expirationStartDate;
    static String expirationEndDate;
    /**
     * Mirrors the option checkbox. onCreateView forces it to false when that checkbox is hidden.
     */
    private static boolean numberOptionCheck;
    private static boolean doublePlayCheck;
    private static boolean expirationCheck;
    /**
     * Main picks joined by "-", for example "3-17-42", or an empty string when nothing is picked.
     * Every count and membership test splits this string on "-".
     */
    static String numbers;
    /**
     * The single special pick as text, or an empty string when none is chosen.
     */
    static String numberSpecial1;

    /**
     * Game configuration for the current lottoId, loaded in onCreateView before any grid is drawn.
     * It supplies the ball counts, the ranges, the drawable color suffixes and the special label.
     */
    private static Drawing gameConfig;
    /**
     * Balls per grid row. buildBallGrids sets it on every call from the screen size and
     * orientation.
     */
    private static int columnCount;

    /**
     * Runs right after finish() is requested. The text depends on whether a stored entry was being
     * edited.
     */
    private void showUnsavedToast(){
        if (numbersChanged) Toast.makeText(EditActivity.this,
            myNumbersIndex > -1 ? "My numbers not updated." : "My numbers not saved.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the flag first means that no unsaved toast follows a deletion. Yes deletes the
     * stored entry at myNumbersIndex and closes the screen. No leaves everything as it was. Only
     * the delete menu item reaches this, and onCreateOptionsMenu hides that item for new entries.
     */
    private void confirmDeleteNumbers(){
        numbersChanged = false;
        AlertDialog.Builder tempBulder = new AlertDialog.Builder(this);
        tempBulder.setMessage("Delete my numbers?")
                .setTitle("My Numbers")
                .setPositiveButton(StringRes.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the lottoId and myNumbersIndex current at the time of the tap, not
                        // the values when the dialog was built.
                        database.deleteNumber(lottoId, myNumbersIndex);
                        finish();
                    }
                })
                .setNegativeButton(StringRes.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog tempDialog = tempBulder.create();
        tempDialog.show();
    }

    /**
     * Masks the size bits out of screenLayout and returns true only for LARGE or XLARGE. Any
     * throwable gives false, so the caller falls back to phone behaviour: portrait lock and 6 grid
     * columns.
     */
    private boolean isLargeScreen() {
        try {
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return true;
            }
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return true;
            }
        } catch (Throwable error) {
        }
        return false;
    }

    /**
     * Copies the shared state into a TicketResult. When a duplicate is found it asks for
     * confirmation first; otherwise it goes straight to saveEntry.
     */
    private void saveNumbers(){
        numbersChanged = false;

        // Declared final so that the confirm listener can hand this same snapshot to saveEntry.
        // Edits made while the dialog is open are not included.
        final TicketResult tempTicket = new TicketResult();
        tempTicket.drawName = lottoId;
        // ticketCount carries the stored index, which is negative for a new entry.
        tempTicket.ticketCount = myNumbersIndex;
        tempTicket.numbers = numbers;
        tempTicket.bonusNumber = numberSpecial1;
        tempTicket.specialHit = numberOptionCheck;
        tempTicket.doublePlay = doublePlayCheck;
        tempTicket.showDateRange = expirationCheck;
        // Dates go into the ticket only when the range is on. Otherwise both are empty strings,
        // whatever the pickers hold.
        tempTicket.startDate = expirationCheck ? expirationStartDate : "";
        tempTicket.endDate = expirationCheck ? expirationEndDate : "";

        // On cancel nothing is saved and the screen stays open. numbersChanged is already false at
        // this point.
        if (database.isDuplicateEntry(tempTicket)) {
            AlertDialog.Builder tempBulder = new AlertDialog.Builder(this);
            tempBulder.setMessage("My numbers already existed. Save anyway?")
                    .setTitle("My Numbers")
                    .setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveEntry(tempTicket);
                        }
                    })
                    .setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog tempDialog = tempBulder.create();
            tempDialog.show();
        } else {
            saveEntry(tempTicket);
        }
    }

    /**
     * validateMyNumbers returns an error text, which is empty when the ticket passes. A non-empty
     * text is shown in a dialog and editing continues. On success, an existing entry closes the
     * screen. A new entry instead clears its picks and reloads the fragment so that another set
     * can be entered.
     */
    private void saveEntry(TicketResult tempTicket){
        String errorMessage;
        errorMessage = database.validateMyNumbers(tempTicket);

        if (errorMessage.length() > 0) {
            AlertDialog.Builder tempBulder = new AlertDialog.Builder(this);
            tempBulder.setMessage(errorMessage)
                    .setTitle("My Numbers - Error")
                    .setNegativeButton(StringRes.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog tempDialog = tempBulder.create();
            tempDialog.show();
        } else {
            if (myNumbersIndex > -1) {
                finish();
            } else {
                // Only the picks are cleared. The option flags and range dates carry over to the
                // next new entry.
                numbers = "";
                numberSpecial1 = "";
                numbersChanged = false;

                // For example, lottoId "2" gives section number 1.
                int selectedPosition = Integer.valueOf(lottoId) - 1;

                // Replacing the fragment rebuilds the grids and the row of picks from the cleared
                // state.
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIdRes.container, NumbersFragment.newInstance(selectedPosition))
                        .commit();
            }
        }
    }

    /**
     * Decides whether to ask before leaving. For a stored entry, any difference in the range flag,
     * the option flag, the double play flag, the main picks or the special pick counts as a
     * change. Dates are compared only when the range is on in both.
     */
    private void handleExit(){
        if (myNumbersIndex > -1) {
            // Reloads the stored version to compare it with the edited state. If the store returns
            // null, no change is detected and the screen just closes.
            TicketResult tempResult = database.loadMyNumber(lottoId, myNumbersIndex);
            if (tempResult != null) {
                if (tempResult.showDateRange != expirationCheck || tempResult.specialHit != numberOptionCheck || tempResult.doublePlay != doublePlayCheck || !tempResult.numbers.equals(numbers) || !tempResult.bonusNumber.equals(numberSpecial1)) {
                    numbersChanged = true;
                } else {
                    // This branch is reached only when every flag and pick already matches. The
                    // dates then matter only when the range is on.
                    if (tempResult.showDateRange ==  expirationCheck && tempResult.showDateRange) {
                        if (!tempResult.startDate.equals(expirationStartDate) || !tempResult.endDate.equals(expirationEndDate)) {
                            numbersChanged = true;
                        }
                    }
                }
            }
        } else {
            // A new entry is offered for saving only when it is complete: exactly numberBallCount
            // main picks plus a special pick. Empty numbers splits to length 1, so it matches only
            // when numberBallCount is 1.
            if (numbers.split("-").length == gameConfig.numberBallCount && numberSpecial1.length() > 0) {
                numbersChanged = true;
            }
        }

        // Yes runs saveNumbers, which may still stop at the duplicate or validation dialog and
        // keep the screen open. No closes the screen and shows the unsaved toast, because the flag
        // is still true.
        if (numbersChanged) {
            AlertDialog.Builder tempBuilder = new AlertDialog.Builder(this);
            tempBuilder.setMessage("Save my numbers?")
                    .setTitle("My Numbers")
                    .setPositiveButton(StringRes.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveNumbers();
                        }
                    })
                    .setNegativeButton(StringRes.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            showUnsavedToast();
                        }
                    });
            AlertDialog tempDialog = tempBuilder.create();
            tempDialog.show();
        } else {
            finish();
            showUnsavedToast();
        }
    }

    /**
     * The spinner selection replaces the fragment with section position+1. commit() only schedules
     * the transaction, so the fragment's onCreateView runs after lottoId has been updated below.
     * For example, position 1 gives lottoId "2".
     */
    @Override
    public boolean onNavigationItemSelected(int position, long id) {

        getSupportFragmentManager().beginTransaction()
                .replace(ViewIdRes.container, NumbersFragment.newInstance(position + 1))
                .commit();

        // For a stored entry the list holds that entry's titles, so the game id and picks stay as
        // loaded.
        if (myNumbersIndex > -1) return true;

        String tempLottoId = String.valueOf(position + 1);

        // Switching to another game on a new entry drops the picks, because they were made for the
        // old ranges. The flags and dates are kept. Reselecting the same game keeps the picks.
        if (!lottoId.equals(tempLottoId)) {
            lottoId = tempLottoId;
            numbers = "";
            numberSpecial1 = "";
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Phones are locked to portrait. Large screens may rotate, which changes the column count
        // in buildBallGrids.
        if (!this.isLargeScreen()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(LayoutRes.activityEdit);

        Bundle bundle = getIntent().getExtras();

        // The intent must carry the extras lottoId and myNumbersIndex. lottoId must be numeric,
        // because it is parsed a few lines below.
        lottoId = bundle.getString("lottoId");
        myNumbersIndex = bundle.getInt("myNumbersIndex");

        // These are statics and outlive any activity instance, so they are reset here. Otherwise
        // values from a previous edit would leak into this one.
        expirationCheck = false;
        expirationStartDate = "";
        expirationEndDate = "";

        numberOptionCheck = false;
        doublePlayCheck = false;

        numbers = "";
        numberSpecial1 = "";

        numbersChanged = false;

        // The default spinner position is the game's place in the names list: lottoId "1" gives 0,
        // "2" gives 1.
        int selectedPosition = Integer.valueOf(lottoId) - 1;

        database = new LottoStore(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // A new entry shows every game name, so the user can switch games through the spinner.
        String[] arr = getResources().getStringArray(AttrRes.lottoNames);

        // A stored entry shows a game-specific title array and always selects position 0. Game ids
        // other than "1" and "2" keep the names list.
        if (myNumbersIndex >= 0) {
            selectedPosition = 0;

            if (lottoId.equals("1")) {
                arr = getResources().getStringArray(AttrRes.lottoOneTitle);
            } else if (lottoId.equals("2")) {
                arr = getResources().getStringArray(AttrRes.lottoTwoTitle);
            }
        }

        Context actionBarContext = actionBar.getThemedContext();
        ArrayAdapter<CharSequence> tempArr = new ArrayAdapter<CharSequence>(actionBarContext,
                LayoutRes.spinnerItem, android.R.id.text1, arr);
        tempArr.setDropDownViewResource(LayoutRes.spinnerDropdownItem);

        // This activity is the navigation listener. The fragment is placed only by
        // onNavigationItemSelected and by saveEntry.
        actionBar.setListNavigationCallbacks(tempArr, this);


         // A stored entry copies its flags and picks from the store. Its dates are copied only
         // when its range is on, so otherwise they stay empty.
         if (myNumbersIndex > -1) {
            TicketResult tempResult = database.loadMyNumber(lottoId, myNumbersIndex);

            if (tempResult != null) {
                expirationCheck = tempResult.showDateRange;
                if (tempResult.showDateRange) {
                    expirationStartDate = tempResult.startDate;
                    expirationEndDate = tempResult.endDate;
                }
                numberOptionCheck = tempResult.specialHit;
                doublePlayCheck = tempResult.doublePlay;
                numbers = tempResult.numbers;
                numberSpecial1 = tempResult.bonusNumber;
            }
        } else {
            // A new entry gets default range dates from getLastDrawDate with arguments 1 and 2.
            // These take effect only if the user turns the range on.
            expirationStartDate = database.getLastDrawDate(lottoId, 1);
            expirationEndDate = database.getLastDrawDate(lottoId, 2);
        }

        // Selection happens last, after the state is loaded, so the fragment that the navigation
        // callback builds sees the loaded picks.
        actionBar.setSelectedNavigationItem(selectedPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(IntegerRes.editMenu, menu);
        // A negative index is a new entry, which has nothing to delete, so the delete item is
        // hidden.
        if (myNumbersIndex < 0){
            MenuItem tempDeleteItem = menu.findItem(ViewIdRes.actionDelete);
            if (tempDeleteItem != null) {
                tempDeleteItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        int id = item.getItemId();

        // Save runs the same duplicate and validation path as the exit prompt.
        if (id == ViewIdRes.actionSave) {
            saveNumbers();
            return true;
        } else if (id == android.R.id.home  || id == ViewIdRes.actionBack) {
            handleExit();
            return true;
        } else if (id == ViewIdRes.actionDelete) {
            confirmDeleteNumbers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Android calls this after onCreate, so these values overwrite the ones onCreate loaded from
     * the extras and the store. Each key is restored only if present.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-selecting the saved spinner position also runs onNavigationItemSelected. For a new
        // entry, that can reset lottoId and clear the picks before those keys are restored below.
        if (savedInstanceState.containsKey("selected_navigation_item")) {
            getSupportActionBar().setSelectedNavigationItem(savedInstanceState.getInt("selected_navigation_item"));
        }

        if (savedInstanceState.containsKey("expirationStartDate")) {
            expirationStartDate = savedInstanceState.getString("expirationStartDate");
        }

        if (savedInstanceState.containsKey("expirationEndDate")) {
            expirationEndDate = savedInstanceState.getString("expirationEndDate");
        }

        if (savedInstanceState.containsKey("numberOptionCheck")) {
            numberOptionCheck = savedInstanceState.getBoolean("numberOptionCheck");
        }

        if (savedInstanceState.containsKey("doublePlayCheck")) {
            doublePlayCheck = savedInstanceState.getBoolean("doublePlayCheck");
        }

        if (savedInstanceState.containsKey("expirationCheck")) {
            expirationCheck = savedInstanceState.getBoolean("expirationCheck");
        }

        if (savedInstanceState.containsKey("lottoId")) {
            lottoId = savedInstanceState.getString("lottoId");
        }

        if (savedInstanceState.containsKey("numbers")) {
            numbers = savedInstanceState.getString("numbers");
        }

        if (savedInstanceState.containsKey("numberSpecial1")) {
            numberSpecial1 = savedInstanceState.getString("numberSpecial1");
        }

        if (savedInstanceState.containsKey("myNumbersIndex")) {
            myNumbersIndex = savedInstanceState.getInt("myNumbersIndex");
        }
    }

    /**
     * Writes every shared field under the keys that onRestoreInstanceState reads. The two methods
     * must keep the same key names.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialize the current dropdown position.
        outState.putInt("selected_navigation_item", getSupportActionBar().getSelectedNavigationIndex());
        outState.putString("expirationStartDate", expirationStartDate);
        outState.putString("expirationEndDate", expirationEndDate);
        outState.putBoolean("numberOptionCheck", numberOptionCheck);
        outState.putBoolean("doublePlayCheck", doublePlayCheck);
        outState.putBoolean("expirationCheck", expirationCheck);
        outState.putString("lottoId", lottoId);
        outState.putString("numbers", numbers);
        outState.putString("numberSpecial1", numberSpecial1);
        // myNumbersIndex is an Integer, so it is unboxed here.
        outState.putInt("myNumbersIndex", myNumbersIndex);
    }

    /**
     * The editor page. It holds the title, the row of picks, the main and special grids, the
     * random and clear buttons, and the option and range checkboxes. It keeps no state of its own;
     * every handler reads and writes EditActivity's statics.
     */
    public static class NumbersFragment extends Fragment {

        /**
         * Static, so one error dialog is tracked across fragment instances. This stops dialogs
         * from stacking when several errors fire together.
         */
        private static AlertDialog errorDialog;

        /**
         * Argument key that newInstance writes the section number under.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them.
         */
        public NumbersFragment() {}

        /**
         * Fills the five pick slots and the special slot from the shared state. Slot k shows the
         * k-th element of the split. For example, "3-17-42" shows 3, 17 and 42, and the last two
         * slots are empty. An empty string splits to one empty element, so slot 1 shows "". Slots
         * missing from the layout are skipped.
         */
        final void refreshSelectedBalls(View rootView) {
            TextView num1 = (TextView) rootView.findViewById(ViewIdRes.number1);
            TextView num2 = (TextView) rootView.findViewById(ViewIdRes.number2);
            TextView num3 = (TextView) rootView.findViewById(ViewIdRes.number3);
            TextView num4 = (TextView) rootView.findViewById(ViewIdRes.number4);
            TextView num5 = (TextView) rootView.findViewById(ViewIdRes.number5);

            TextView special1 = (TextView) rootView.findViewById(ViewIdRes.numberSpecial1);

            final String[] arr = numbers.split("-");

            if (num1 != null) {
                num1.setText(arr.length > 0 ? arr[0] : "");
                // The drawable is found by name at runtime: "ball" plus the configured color
                // suffix.
                num1.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                // Listeners are set again on every refresh and replace the earlier ones. Each
                // reads the slot's text at tap time, so it removes whatever value the slot shows
                // at that moment.
                num1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        // The store's removeNumber returns the new dash-joined string. The grids
                        // are then rebuilt, recolored and refreshed so the slots shift left.
                        numbers = database.removeNumber(numbers, numTexView.getText().toString());
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                        refreshSelectedBalls(getView());
                    }
                });
            }
            if (num2 != null) {
                num2.setText(arr.length > 1 ? arr[1] : "");
                num2.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                num2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        numbers = database.removeNumber(numbers, numTexView.getText().toString());
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                        refreshSelectedBalls(getView());
                    }
                });
            }
            if (num3 != null) {
                num3.setText(arr.length > 2 ? arr[2] : "");
                num3.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                num3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        numbers = database.removeNumber(numbers, numTexView.getText().toString());
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                        refreshSelectedBalls(getView());
                    }
                });
            }
            if (num4 != null) {
                num4.setText(arr.length > 3 ? arr[3] : "");
                num4.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                num4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        numbers = database.removeNumber(numbers, numTexView.getText().toString());
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                        refreshSelectedBalls(getView());
                    }
                });
            }
            if (num5 != null) {
                num5.setText(arr.length > 4 ? arr[4] : "");
                num5.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                num5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        numbers = database.removeNumber(numbers, numTexView.getText().toString());
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                        refreshSelectedBalls(getView());
                    }
                });
            }

            if (special1 != null) {
                // Shows the single special pick, or nothing when it is empty.
                special1.setText(numberSpecial1);
                // lottoId "2" uses the accent text colour for the special ball; other types use
                // the body colour.
                special1.setTextColor(gameConfig.lottoId.equals("2") ? getResources().getColor(ColorRes.colorAccentOne) : getResources().getColor(ColorRes.colorBodyText));
                special1.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.specialBallColor1, "drawable", getActivity().getPackageName()));
                // Tapping the special slot clears the special pick. Only this slot's text changes,
                // so it clears the text directly and does not call refreshSelectedBalls.
                special1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView numTexView = (TextView) v;
                        numberSpecial1 = "";
                        numTexView.setText("");
                        buildBallGrids(getView());
                        colorBallGrid(getView());
                    }
                });
            }
        }

        /**
         * The section number is stored in the arguments. The rest of the fragment reads shared
         * statics, not this argument.
         */
        public static EditActivity.NumbersFragment newInstance(int sectionNumber) {
            EditActivity.NumbersFragment fragment = new EditActivity.NumbersFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        final void showErrorDialog(String tempMessage){

            // Returns at once while an earlier error dialog is still showing, so only the first
            // message of a burst is seen.
            if (errorDialog != null&& errorDialog.isShowing()) return;

            AlertDialog.Builder tempBulder = new AlertDialog.Builder(getActivity());
            tempBulder.setMessage(tempMessage)
                    .setTitle("My Numbers - Error")
                    .setNegativeButton(StringRes.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            errorDialog = tempBulder.create();
            errorDialog.show();
        }

        /**
         * Recolors the balls that buildBallGrids created. It looks up main balls 1 to mainBallMax
         * and special balls 101 to 100+secondaryBallMax. The maxima logic must stay the same as in
         * buildBallGrids and the random button, or a lookup can miss a ball that was never built.
         */
        final void colorBallGrid(View rootView) {
            String[] arr1 = numbers.split("-");
            // True whenever the pick count differs from numberBallCount. This includes the empty
            // string, which splits to one element.
            boolean picksIncomplete = numbers.split("-").length != gameConfig.numberBallCount;

            int mainBallMax = gameConfig.numberBallMax;
            int secondaryBallMax = gameConfig.specialBallMax1;

            // The date-based maxima apply only when the range is on and a start date is set. Game
            // "2" and game "1" each ask the store whether the start date is before their change,
            // then pick fixed maxima. Otherwise the configured maxima are used. For example, game
            // "1" with a start before the change gives 75 main and 15 special balls.
            if (expirationCheck && gameConfig.lottoId.equals("2")) {
                if (expirationStartDate.length() > 0) {
                    if (database.isBeforePowerballChange(expirationStartDate)){
                        mainBallMax = 59;
                        secondaryBallMax = 35;
                    } else {
                        mainBallMax = 69;
                        secondaryBallMax = 26;
                    }
                }
            } else if (expirationCheck && gameConfig.lottoId.equals("1")) {
                if (expirationStartDate.length() > 0) {
                    if (database.isBeforeMegaMillionsChange(expirationStartDate)){
                        mainBallMax = 75;
                        secondaryBallMax = 15;
                    } else {
                        mainBallMax = 70;
                        secondaryBallMax = 25;
                    }
                }
            }

            for (int i = 1; i <= mainBallMax; i++) {
                TextView tempTextView = (TextView) rootView.findViewById(getResources().getIdentifier(String.valueOf(i), "id", getActivity().getPackageName()));
                // A main ball is picked when its number appears among the split picks.
                boolean matches = Arrays.asList(arr1).contains(String.valueOf(i));
                if (matches) {
                    tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ballc" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                    tempTextView.setTextColor(getResources().getColor(ColorRes.colorBodyText));
                } else {
                    tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));
                    // unpicked balls are greyed out once all main numbers are picked
                    tempTextView.setTextColor(picksIncomplete ? getResources().getColor(ColorRes.colorBackground) : Color.GRAY);
                }
            }

            // Special ball views are numbered from 101. For example, special ball 7 is view 107,
            // and it matches when its text equals numberSpecial1.
            for (int i = 101; i <= secondaryBallMax + 100; i++) {
                TextView tempTextView = (TextView) rootView.findViewById(getResources().getIdentifier(String.valueOf(i), "id", getActivity().getPackageName()));

                boolean matches = tempTextView.getText().toString().equals(numberSpecial1);
                if (matches) {
                    tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ballc" + gameConfig.specialBallColor1, "drawable", getActivity().getPackageName()));
                    // Game "1" draws picked special balls in body text and unpicked ones in
                    // background color. Other games use the accent color for picked balls and the
                    // highlight color for unpicked ones.
                    tempTextView.setTextColor(gameConfig.lottoId.equals("1") ?
                            getResources().getColor(ColorRes.colorBodyText) : getResources().getColor(ColorRes.colorAccentOne));
                } else {
                    tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.specialBallColor1, "drawable", getActivity().getPackageName()));
                    tempTextView.setTextColor(gameConfig.lottoId.equals("1") ? getResources().getColor(ColorRes.colorBackground) : getResources().getColor(ColorRes.colorHighlight));
                }
            }
        }

        /**
         * Rebuilds both grids from scratch inside ballGrid: a heading, rows of main balls, a
         * heading, then rows of special balls. Each row is a RelativeLayout that chains its balls
         * with RIGHT_OF the previous ball's id. It has to run again whenever the range or start
         * date changes, because those change the maxima.
         */
        final void buildBallGrids(View rootView) {

            // Both values are unboxed and boxed again, so they come out as the configured maxima.
            int mainBallMax = Integer.valueOf(gameConfig.numberBallMax);

            int secondaryBallMax = Integer.valueOf(gameConfig.specialBallMax1);

            if (expirationCheck && gameConfig.lottoId.equals("2")) {
                if (expirationStartDate.length() > 0){
                    if (database.isBeforePowerballChange(expirationStartDate)){
                        mainBallMax = 59;
                        secondaryBallMax = 35;
                    } else {
                        mainBallMax = 69;
                        secondaryBallMax = 26;
                    }
                }
            } else if (expirationCheck && gameConfig.lottoId.equals("1")) {
                if (expirationStartDate.length() > 0){
                    if (database.isBeforeMegaMillionsChange(expirationStartDate)){
                        mainBallMax = 75;
                        secondaryBallMax = 15;
                    } else {
                        mainBallMax = 70;
                        secondaryBallMax = 25;
                    }
                }
            }

            // Sizes are in dp and are converted to pixels with rounding. At density 2.0, for
            // example, a ball is 74 by 72 px, the outer margin 16, the inner margin 10 and the
            // bottom margin 4.
            final float scale = getActivity().getResources().getDisplayMetrics().density;

            int ballWidth = (int) (37 * scale + 0.5f);
            int ballHeight = (int) (36 * scale + 0.5f);
            int externalMargin = (int) (8 * scale + 0.5f);
            int internalMargin = (int) (5 * scale + 0.5f);

            int internalMarginBottom = (int) (2 * scale + 0.5f);

            // Large screens use 10 columns in portrait and 15 in landscape. All other screens use
            // 6.
            int maxTopColumnCount = ((EditActivity)getActivity()).isLargeScreen() ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 10 : 15) : 6;
            columnCount = maxTopColumnCount;
            int columnLevel = 0;
            TextView tempTextView;

            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(ViewIdRes.ballGrid);
            // Clearing first means repeated calls replace the grids instead of stacking new ones
            // under the old.
            linearLayout.removeAllViews();

            // build main number grid

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout lottoGrid = new RelativeLayout(getActivity());
            lottoGrid.setLayoutParams(lp);
            lottoGrid.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tempParams.setMargins(externalMargin, externalMargin, externalMargin, externalMargin);

            tempTextView = new TextView(getActivity());
            // With a count of 5, a minimum of 1 and a maximum of 70, for example, the heading
            // reads "PICK 5 NUMBERS FROM 1 TO 70". Locale.US keeps the uppercasing independent of
            // the device language.
            tempTextView.setText(("Pick " + gameConfig.numberBallCount + " Numbers From " + gameConfig.numberBallMin + " To " + mainBallMax).toUpperCase(Locale.US));
            tempTextView.setTextSize(14);
            tempTextView.setBackgroundColor(getResources().getColor(ColorRes.colorBackground));
            tempTextView.setTextColor(getResources().getColor(ColorRes.colorAccentOne));
            tempTextView.setId(0);
            tempTextView.setTag(0);
            tempTextView.setGravity(Gravity.CENTER);
            tempTextView.setPadding(20, 0, 20, 0);
            tempTextView.setLayoutParams(tempParams);

            lottoGrid.addView(tempTextView);
            linearLayout.addView(lottoGrid);

            lottoGrid = new RelativeLayout(getActivity());
            lottoGrid.setLayoutParams(lp);
            lottoGrid.setGravity(Gravity.CENTER);

            for (int i = 1; i <= mainBallMax; i++) {
                // 1 marks the first ball of a row and 0 the last. With 6 columns, balls 1 to 6
                // fill the first row and ball 7 starts the second.
                columnLevel = i % columnCount;
                tempTextView = new TextView(getActivity());
                tempTextView.setTextColor(getResources().getColor(ColorRes.colorBackground));

                tempTextView.setTextSize(17);
                tempTextView.setGravity(Gravity.CENTER);
                tempTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.numberBallColor, "drawable", getActivity().getPackageName()));

                tempTextView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        TextView tempText = (TextView) v;
                                                        // A picked ball is removed. An unpicked ball is
                                                        // added only while the pick count is below
                                                        // numberBallCount, so once all picks are made, taps
                                                        // on other balls do nothing. For example, "12" plus
                                                        // a tap on 5 becomes "12-5", which sortNumbers then
                                                        // orders. The range hasn't changed, so only a
                                                        // recolor and refresh follow, not a rebuild.
                                                        boolean isListed = Arrays.asList(numbers.split("-")).contains(tempText.getText().toString());
                                                        boolean picksIncomplete = numbers.split("-").length != gameConfig.numberBallCount;

                                                        if (isListed) {
                                                            numbers = database.removeNumber(numbers, tempText.getText().toString());
                                                        } else if (picksIncomplete){
                                                            if (numbers.length() > 0) numbers += "-";
                                                            numbers += tempText.getText().toString();

                                                            numbers = database.sortNumbers(numbers);
                                                        }

                                                        colorBallGrid(getView());
                                                        refreshSelectedBalls(getView());
                                                    }
                                                }
                );

                tempParams = new RelativeLayout.LayoutParams(ballWidth, ballHeight);
                tempParams.bottomMargin = internalMarginBottom;
                tempParams.topMargin = internalMargin;

                // The id equals the ball number, which the next ball's RIGHT_OF rule refers to.
                tempTextView.setTag(i);
                tempTextView.setId(i);
                tempTextView.setText(String.valueOf(i));
                // The first ball of a row gets no rule, so it sits at the row's start.
                if (columnLevel == 1) {
                } else {
                    // Every other ball is placed right of ball i-1, with the inner margin between
                    // them.
                    tempParams.addRule(RelativeLayout.RIGHT_OF, i - 1); // android:layout_toRightOf="[i-1]"
                    tempParams.leftMargin  = internalMargin;
                }

                lottoGrid.addView(tempTextView, tempParams);

                // A full row is attached and a fresh one is started. The last, possibly partial,
                // row is attached after the loop; if the maximum is a multiple of the column
                // count, that last row is empty.
                if (columnLevel == 0) {
                    linearLayout.addView(lottoGrid);
                    lottoGrid = new RelativeLayout(getActivity());
                    lottoGrid.setLayoutParams(lp);
                    lottoGrid.setGravity(Gravity.CENTER);
                }
            }

            linearLayout.addView(lottoGrid);

            // build secondary number grid

            tempTextView = new TextView(getActivity());
            // The special heading uses the game's special label and the current special maximum,
            // so it follows date-based changes.
            tempTextView.setText(("Pick 1 " + gameConfig.specialLabel1 + " From " + gameConfig.specialBallMin1 + " To " + (secondaryBallMax)).toUpperCase(Locale.US));

            lottoGrid = new RelativeLayout(getActivity());
            lottoGrid.setLayoutParams(lp);
            lottoGrid.setGravity(Gravity.CENTER);

            tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tempParams.setMargins(externalMargin, externalMargin, externalMargin, externalMargin);

            tempTextView.setTextSize(14);
            tempTextView.setBackgroundColor(getResources().getColor(ColorRes.colorBackground));

            tempTextView.setTextColor(getResources().getColor(ColorRes.colorAccentOne));
            tempTextView.setId(0);
            tempTextView.setTag(0);
            tempTextView.setGravity(Gravity.CENTER);
            tempTextView.setPadding(20, 0, 20, 0);
            tempTextView.setLayoutParams(tempParams);

            lottoGrid.addView(tempTextView);
            linearLayout.addView(lottoGrid);

            lottoGrid = new RelativeLayout(getActivity());
            lottoGrid.setLayoutParams(lp);
            lottoGrid.setGravity(Gravity.CENTER);

            for (int i = 1; i <= secondaryBallMax; i++) {
                columnLevel = i % columnCount;
                tempTextView = new TextView(getActivity());
                tempTextView.setTextColor(getResources().getColor(ColorRes.colorBackground));
                tempTextView.setTextSize(17);
                tempTextView.setGravity(Gravity.CENTER);
                tempTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tempTextView.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + gameConfig.specialBallColor1, "drawable", getActivity().getPackageName()));

                tempTextView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        TextView tempText = (TextView) v;
                                                        // Tapping any special ball replaces the single
                                                        // special pick. Tapping the special slot in the row
                                                        // of picks is what clears it.
                                                        numberSpecial1 = tempText.getText().toString();
                                                        colorBallGrid(getView());
                                                        refreshSelectedBalls(getView());
                                                    }
                                                }
                );

                tempParams = new RelativeLayout.LayoutParams(ballWidth, ballHeight);
                tempParams.bottomMargin = internalMarginBottom;
                tempParams.topMargin = internalMargin;

                // The ids are offset by 100 so they stay distinct from main ball ids in the same
                // root view. The tag mirrors the id.
                tempTextView.setTag(i + 100);
                tempTextView.setId(i + 100);
                tempTextView.setText(String.valueOf(i));

                if (columnLevel == 1) {
                } else {
                    // i + 99 is the id of the previous special ball, so the chaining works the
                    // same way as in the main grid.
                    tempParams.addRule(RelativeLayout.RIGHT_OF, i + 99); // right of the previous secondary ball
                    tempParams.leftMargin  = internalMargin;
                }

                lottoGrid.addView(tempTextView, tempParams);

                if (columnLevel == 0) {
                    linearLayout.addView(lottoGrid);
                    lottoGrid = new RelativeLayout(getActivity());
                    lottoGrid.setLayoutParams(lp);
                    lottoGrid.setGravity(Gravity.CENTER);
                }
            }

            linearLayout.addView(lottoGrid);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(LayoutRes.fragmentEdit, container, false);

            // The config is loaded before anything is drawn, because every grid method and button
            // below reads it.
            gameConfig = database.loadDraw(lottoId);

            TextView textView = (TextView) rootView.findViewById(ViewIdRes.viewIdMyNumbersTitle);
            if (textView != null)
                textView.setText("MY NUMBERS : " + (myNumbersIndex >= 0 ? String.valueOf(myNumbersIndex + 1) : "NEW"));

            ImageView tempHelpButton = rootView.findViewById(ViewIdRes.helpButton);
            tempHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        String tempText = getResources().getString(StringRes.myNumbersHelp);
                        // The "***" placeholder in the help text is replaced by game-specific help
                        // chosen by lottoId. Any error while showing help is swallowed.
                        tempText = tempText.replace("***", gameConfig.lottoId.equals("2") ? "\n\n" + getResources().getString(StringRes.powerballHelp) : "\n\n" + getResources().getString(StringRes.megaMillionsHelp));
                        InfoDialogFragment.newInstance("MY NUMBERS", "0", tempText).show(fm, "dialog");
                    } catch (Throwable error) {

                    }
                }
            });


            // The random button works out the same maxima as colorBallGrid. It asks the store for
            // numberBallCount main picks and one special pick in those ranges, passing in the
            // current values. It then refreshes and recolors without a rebuild, because the ranges
            // are unchanged.
            TextView randomButton = (TextView) rootView.findViewById(ViewIdRes.randomButton);
            randomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int mainBallMax = gameConfig.numberBallMax;
                    int secondaryBallMax = gameConfig.specialBallMax1;

                    if (expirationCheck && gameConfig.lottoId.equals("2")) {
                        if (expirationStartDate.length() > 0){
                            if (database.isBeforePowerballChange(expirationStartDate)){
                                mainBallMax = 59;
                                secondaryBallMax = 35;
                            } else {
                                mainBallMax = 69;
                                secondaryBallMax = 26;
                            }
                        }
                    } else if (expirationCheck && gameConfig.lottoId.equals("1")) {
                        if (expirationStartDate.length() > 0){
                            if (database.isBeforeMegaMillionsChange(expirationStartDate)){
                                mainBallMax = 75;
                                secondaryBallMax = 15;
                            } else {
                                mainBallMax = 70;
                                secondaryBallMax = 25;
                            }
                        }
                    }
                    numbers = database.generateRandomNumbers(gameConfig.numberBallMin, mainBallMax, gameConfig.numberBallCount, numbers);
                    numberSpecial1 = database.generateRandomNumbers(gameConfig.specialBallMin1, secondaryBallMax, 1, numberSpecial1);
                    refreshSelectedBalls(rootView);
                    colorBallGrid(rootView);
                }
            });

            TextView clearButton = (TextView) rootView.findViewById(ViewIdRes.clearButton);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing only asks when there is something to clear. It leaves the flags and
                    // dates alone.
                    if (!(numbers.length() > 0 || numberSpecial1.length() > 0)) return;

                    AlertDialog.Builder tempBulder = new AlertDialog.Builder(getActivity());
                    tempBulder.setMessage("Clear my numbers?")
                            .setTitle("My Numbers")
                            .setPositiveButton(StringRes.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    numbers = "";
                                    numberSpecial1 = "";

                                    // The handler works on the rootView captured at creation, not
                                    // on getView().
                                    refreshSelectedBalls(rootView);
                                    colorBallGrid(rootView);
                                }
                            })
                            .setNegativeButton(StringRes.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog tempDialog = tempBulder.create();
                    tempDialog.show();
                }
            });

            final EditText tempCheckDrawDateStart = (EditText) rootView.findViewById(ViewIdRes.drawDateStart);
            final EditText tempCheckDrawDateEnd = (EditText) rootView.findViewById(ViewIdRes.drawDateEnd);
            final TextView tempTextLabel = (TextView) rootView.findViewById(ViewIdRes.drawDateLabel);

            final CheckBox tempCheckSpecialHit = (CheckBox) rootView.findViewById(ViewIdRes.specialHitCheck);
            // When the store's location state is "CA", the option is forced off and its checkbox
            // is hidden. Otherwise the label is set per game, and other ids keep the layout's
            // text.
            if (database.getLocationState().equals("CA")) {
                numberOptionCheck = false;
                tempCheckSpecialHit.setChecked(false);
                tempCheckSpecialHit.setVisibility(View.GONE);
            } else {
                if (lottoId.equals("1")) {
                    tempCheckSpecialHit.setText(getResources().getString(StringRes.lottoOneOption));
                } else if (lottoId.equals("2")) {
                    tempCheckSpecialHit.setText(getResources().getString(StringRes.lottoTwoOption));
                }
            }
            // The checkbox is set after that possible reset, so it matches the shared flag.
            tempCheckSpecialHit.setChecked(numberOptionCheck);

            final CheckBox tempCheckDoublePlay = (CheckBox) rootView.findViewById(ViewIdRes.doublePlayCheck);
            // The double play box is shown only for games the store reports as double play draws.
            // Otherwise it is unchecked and hidden.
            if (database.isDoublePlayDraw(lottoId)){
                tempCheckDoublePlay.setChecked(doublePlayCheck);
                tempCheckDoublePlay.setVisibility(View.VISIBLE);
            } else {
                tempCheckDoublePlay.setChecked(false);
                tempCheckDoublePlay.setVisibility(View.GONE);
            }

            final CheckBox tempCheckNoExpiration = (CheckBox) rootView.findViewById(ViewIdRes.noExpirationCheck);
            final CheckBox tempCheckExpiration = (CheckBox) rootView.findViewById(ViewIdRes.expirationCheck);

            // Two checkboxes work as one toggle. With the range on, only the checked expiration
            // box and the date fields show. With it off, only the unchecked no-expiration box
            // shows. The date fields get their text either way, so they are filled when they
            // appear.
            if (expirationCheck) {
                tempCheckNoExpiration.setChecked(false);
                tempCheckNoExpiration.setVisibility(View.GONE);
                tempCheckExpiration.setChecked(true);
                tempCheckExpiration.setVisibility(View.VISIBLE);
                tempCheckDrawDateStart.setText(expirationStartDate);
                tempCheckDrawDateEnd.setText(expirationEndDate);
                tempCheckDrawDateStart.setVisibility(View.VISIBLE);
                tempCheckDrawDateEnd.setVisibility(View.VISIBLE);
                tempTextLabel.setVisibility(View.VISIBLE);
            } else {
                tempCheckNoExpiration.setVisibility(View.VISIBLE);
                tempCheckNoExpiration.setChecked(false);
                tempCheckExpiration.setChecked(true);
                tempCheckExpiration.setVisibility(View.GONE);
                tempCheckDrawDateStart.setText(expirationStartDate);
                tempCheckDrawDateStart.setVisibility(View.GONE);
                tempCheckDrawDateEnd.setText(expirationEndDate);
                tempCheckDrawDateEnd.setVisibility(View.GONE);
                tempTextLabel.setVisibility(View.GONE);
            }

            tempCheckDrawDateStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens on today's date, or on the current start date split as
                    // month-day-year. Calendar months start at zero, hence the minus one. A parse
                    // failure keeps today's date.
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    if (expirationStartDate.length() > 0) {
                        try {
                            String[] arr = expirationStartDate.split("-");
                            year = Integer.valueOf(arr[2]);
                            month = Integer.valueOf(arr[0]) - 1;
                            day = Integer.valueOf(arr[1]);
                        } catch (Exception error) {
                        }
                    }

                    DatePickerDialog dialogDate = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // monthOfYear starts at zero, so one is added back before the
                                    // date is stored as month-day-year.
                                    expirationStartDate = String.valueOf(monthOfYear + 1) + "-" + String.valueOf( dayOfMonth) + "-" + String.valueOf( year);

                                    boolean isError = false;
                                    if (expirationStartDate.length() > 0){
                                        // getDrawDayNote returns a note when the date doesn't suit
                                        // this game. A non-empty note clears the start date and
                                        // shows the note.
                                        String tempString = database.getDrawDayNote(lottoId, expirationStartDate);
                                        if (tempString.length() > 0){
                                            expirationStartDate = "";
                                            isError = true;
                                            showErrorDialog("Invalid draw date.\n\n" + tempString);
                                        }
                                    }

                                    // If a start date is after the end date, isNotAfter fails, the
                                    // start is cleared and the error is shown. The end date is
                                    // left as it was.
                                    if (!isError) {
                                        if (expirationEndDate.length() > 0 && expirationStartDate.length() > 0) {
                                            if (!database.isNotAfter(expirationStartDate, expirationEndDate)) {
                                                expirationStartDate = "";
                                                showErrorDialog("Start date must be earlier than end date.");
                                            }
                                        }
                                    }

                                    tempCheckDrawDateStart.setText(expirationStartDate);

                                    // The start date can change the ball maxima, so the grids are
                                    // rebuilt, then recolored and refreshed.
                                    buildBallGrids(rootView);
                                    colorBallGrid(rootView);
                                    refreshSelectedBalls(rootView);
                                }
                            }, year, month, day);
                    dialogDate.setTitle("Pick Start Date");
                    // A fixed minimum date limits the picker. The end-date picker uses the same
                    // minimum.
                    dialogDate.getDatePicker().setMinDate(new GregorianCalendar(2019, Calendar.DECEMBER, 1).getTimeInMillis());
                    dialogDate.show();
                }
            });

            tempCheckDrawDateEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    // Opens on the current end date when one is set, parsed the same way as the
                    // start date.
                    if (expirationEndDate.length() > 0) {
                        try {
                            String[] arr = expirationEndDate.split("-");
                            year = Integer.valueOf(arr[2]);
                            month = Integer.valueOf(arr[0]) - 1;
                            day = Integer.valueOf(arr[1]);
                        } catch (Exception error) {
                        }
                    }

                    DatePickerDialog dialogDate = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    expirationEndDate = String.valueOf(monthOfYear + 1) + "-" + String.valueOf( dayOfMonth) + "-" + String.valueOf( year);

                                    boolean isError = false;
                                    if (expirationEndDate.length() > 0){
                                        String tempString = database.getDrawDayNote(lottoId, expirationEndDate);
                                        if (tempString.length() > 0){
                                            // An end date that fails the draw-day check is
                                            // cleared, and the note is shown.
                                            expirationEndDate = "";
                                            isError = true;
                                            showErrorDialog("Invalid draw date.\n\n" + tempString);
                                        }
                                    }

                                    if (!isError) {
                                        if (expirationEndDate.length() > 0 && expirationStartDate.length() > 0) {
                                            // When both dates are set and the start is after the
                                            // end, the end date is cleared. The start date stays.
                                            if (!database.isNotAfter(expirationStartDate, expirationEndDate)) {
                                                expirationEndDate = "";
                                                showErrorDialog("End date must not be earlier than start date.");
                                            }
                                        }
                                    }

                                    tempCheckDrawDateEnd.setText(expirationEndDate);

                                    // Only the start date affects the maxima, but the grids are
                                    // rebuilt here too.
                                    buildBallGrids(rootView);
                                    colorBallGrid(rootView);
                                    refreshSelectedBalls(rootView);
                                }
                            }, year, month, day);
                    dialogDate.setTitle("Pick End Date");
                    dialogDate.getDatePicker().setMinDate(new GregorianCalendar(2019, Calendar.DECEMBER, 1).getTimeInMillis());
                    dialogDate.show();
                }
            });

            // A tap that checks the no-expiration box turns the range on and swaps in the
            // expiration box and the date fields. Afterwards both boxes are reset: no-expiration
            // unchecked and expiration checked. That way the next tap on the visible box always
            // flips it. The range changes the maxima, so the grids are rebuilt.
            tempCheckNoExpiration.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (tempCheckNoExpiration.isChecked()) {
                                expirationCheck = true;
                                tempCheckNoExpiration.setVisibility(View.GONE);
                                tempCheckExpiration.setVisibility(View.VISIBLE);
                                tempCheckDrawDateStart.setVisibility(View.VISIBLE);
                                tempCheckDrawDateEnd.setVisibility(View.VISIBLE);
                                tempTextLabel.setVisibility(View.VISIBLE);
                            } else {
                                expirationCheck = false;
                                tempCheckExpiration.setVisibility(View.GONE);
                                tempCheckNoExpiration.setVisibility(View.VISIBLE);
                                tempCheckDrawDateStart.setVisibility(View.GONE);
                                tempCheckDrawDateEnd.setVisibility(View.GONE);
                                tempTextLabel.setVisibility(View.GONE);
                            }

                            tempCheckNoExpiration.setChecked(false);
                            tempCheckExpiration.setChecked(true);
                            buildBallGrids(rootView);
                            colorBallGrid(rootView);
                            refreshSelectedBalls(rootView);
                        }
                    }
            );

            tempCheckExpiration.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unchecking the expiration box turns the range off and swaps back to
                            // the unchecked no-expiration box. The reset below leaves the
                            // expiration box checked for the next time it shows.
                            if (tempCheckExpiration.isChecked()) {
                                expirationCheck = true;
                                tempCheckNoExpiration.setVisibility(View.GONE);
                                tempCheckExpiration.setVisibility(View.VISIBLE);
                                tempCheckDrawDateStart.setVisibility(View.VISIBLE);
                                tempCheckDrawDateEnd.setVisibility(View.VISIBLE);
                                tempTextLabel.setVisibility(View.VISIBLE);
                            } else {
                                expirationCheck = false;
                                tempCheckExpiration.setVisibility(View.GONE);
                                tempCheckNoExpiration.setVisibility(View.VISIBLE);
                                tempCheckDrawDateStart.setVisibility(View.GONE);
                                tempCheckDrawDateEnd.setVisibility(View.GONE);
                                tempTextLabel.setVisibility(View.GONE);
                            }

                            tempCheckNoExpiration.setChecked(false);
                            tempCheckExpiration.setChecked(true);
                            buildBallGrids(rootView);
                            colorBallGrid(rootView);
                            refreshSelectedBalls(rootView);
                        }
                    }
            );

            tempCheckSpecialHit.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The grids don't depend on these flags, so they are only mirrored,
                            // with no redraw.
                            numberOptionCheck = tempCheckSpecialHit.isChecked();
                        }
                    }
            );

            tempCheckDoublePlay.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doublePlayCheck = tempCheckDoublePlay.isChecked();
                        }
                    }
            );

            // The first draw builds the grids before coloring and refreshing, because both of
            // those look up views that only the build creates.
            buildBallGrids(rootView);
            colorBallGrid(rootView);
            refreshSelectedBalls(rootView);



            return rootView;
        }
    }
}
