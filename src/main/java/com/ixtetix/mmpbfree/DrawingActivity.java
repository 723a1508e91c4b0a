/*
 * Shows one lottery drawing, with its winning numbers, jackpot, notes and an optional double-play
 * section, and rebuilds the list of the user's saved number sets together with what each one won.
 * The activity reads a DrawRecord from its launch intent and hosts a DrawingFragment that builds
 * every view in onCreateView. The fragment scores each TicketResult against the drawing, sums a
 * cash total plus any non-cash award, and binds the rows to a ResultAdapter. The drawing, the
 * loaded game, the LottoStore and the reload flag are static fields shared by the activity and the
 * fragment, so the activity's database calls depend on onCreateView having run first.
 */
package com.ixtetix.mmpbfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import common.ColorRes;
import app.dialog.InfoDialog;
import app.dialog.InfoDialogFragment;
import app.dialog.LayoutRes;
import common.MenuRes;
import common.StringRes;
import app.dialog.ViewIdRes;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class DrawingActivity extends AppCompatActivity {

	/**
	 * Set in onCreate from the "drawing" extra and read by the fragment and by every editor launch
	 * for its lottoId.
	 */
	private static DrawRecord drawing = null;
	/**
	 * Game settings for drawing.lottoId, loaded in onCreateView; supplies ball colours, maximums,
	 * the name and the jackpot label used for scoring.
	 */
	private static Drawing game = null;
	/**
	 * Created in onCreateView; it stays null until the fragment has built its view, so openEditor
	 * and showSearchDialog rely on that having happened.
	 */
	private static LottoStore database = null;
	/**
	 * Cleared in onCreate so that the first onResume keeps the fragment it just added, and set
	 * again at the end of every onResume so that later resumes rebuild it.
	 */
	private static boolean reloadPending = false;



	/**
	 * Reads the size bits of screenLayout and treats only LARGE and XLARGE as a tablet; any
	 * failure counts as not a tablet, which locks the screen to portrait.
	 */
	private boolean isTablet() {
		try {
			// Verify screen size is large //
			int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) return true;
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) return true;
			return false;
		} catch (Throwable e) { return false; }
	}



	/**
	 * Sets the flag first so that onResume replaces the fragment, rebuilding all views and totals
	 * from the store after a delete or a move.
	 */
	public void reloadDrawing() {
		reloadPending = true;
		onResume();
	}



	/**
	 * A row of -1 asks EditActivity for a new entry; any other value is the index of an existing
	 * saved set for this game.
	 */
	public void openEditor(int row) {
		try {
			// Verify the game exists //
			Drawing selectedGame = database.loadDraw(drawing.lottoId);
			// Does nothing when the store has no game for this drawing's id; exceptions are
			// swallowed, so a failed launch is silent.
			if (selectedGame == null) return;

			// Start the editor activity //
			Intent newIntent = new Intent(this, EditActivity.class);
			String lottoId = drawing.lottoId;
			newIntent.putExtra("lottoId", lottoId);
			newIntent.putExtra("myNumbersIndex", row);
			startActivity(newIntent);
		} catch (Throwable e) {	}
	}



	/**
	 * Opens the info dialog for the game the store reports as selected, with no second argument;
	 * any failure is ignored.
	 */
	public void showSearchDialog() {
		try {
			// Show the info dialog //
			FragmentManager fm = getSupportFragmentManager();
			String lottoId = database.getSelectedLottoId();
			InfoDialog dialogFragment = InfoDialog.newInstance(lottoId, null);
			dialogFragment.show(fm, "dialog");
		} catch (Throwable e) { }
	}




	@Override
	public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
	}



	/**
	 * The fragment is added only on a fresh start, because after recreation the fragment manager
	 * restores the existing fragment and adding another would stack two copies in the container.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Allow rotating on tablets //
		if (!isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Display form //
		setContentView(LayoutRes.activityDrawing);

		// Get drawing from extras //
		drawing = (DrawRecord)getIntent().getExtras().getSerializable("drawing");

		// Display fragment //
		if (savedInstanceState == null) getSupportFragmentManager()
			.beginTransaction()
			.add(ViewIdRes.fragmentContainer, new DrawingFragment())
			.commit();

		// Prevents the first onResume after creation from rebuilding the fragment that was just
		// added.
		reloadPending = false;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuRes.drawingMenu, menu);
		return true;
	}



	/**
	 * Home acts as back, "add numbers" opens the editor with index -1, and search opens the info
	 * dialog; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    int taskId = item.getItemId();
    if (taskId == android.R.id.home) {
      onBackPressed();
      return true;
    }
    if (taskId == ViewIdRes.actionAddNumbers) {
			openEditor(-1);
			return true;
		}
    if (taskId == ViewIdRes.actionSearch) {
			showSearchDialog();
			return true;
		}
    return super.onOptionsItemSelected(item);
	}



	/**
	 * Because the flag is always true after the first resume, each return to this screen (for
	 * example from EditActivity) replaces the fragment and recomputes the results.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refresh drawing information if necessary //
		if (reloadPending) getSupportFragmentManager()
			.beginTransaction()
			.replace(ViewIdRes.fragmentContainer, new DrawingFragment())
			.commit();
		reloadPending = true;
	}




	// Define a fragment to display drawings //
	public static class DrawingFragment extends ListFragment	{


		/**
		 * Each list row opens the editor on the saved set at the same position, which is the index
		 * passed to the adapter.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id)	{
			try {
				// Start the editor activity //
				Intent newIntent = new Intent(getActivity(), EditActivity.class);
				String lottoId = drawing.lottoId;
				newIntent.putExtra("lottoId", lottoId);
				newIntent.putExtra("myNumbersIndex", position);
				startActivity(newIntent);
			} catch (Throwable e) {	}
		}



		// Route to payout dialog //
		public void showPayoutDialog(View view) {
			// Reads the DrawRecord back from the clicked view's tag, set on the payouts label in
			// onCreateView, and shows the game name in upper case.
			try {
				if (getActivity() instanceof FragmentActivity) {
					// Show the payouts for the tagged drawing //
					FragmentManager fm = getActivity().getSupportFragmentManager();
					DrawRecord drawing = (DrawRecord)view.getTag();
					if (drawing != null) {
						// The message joins the date, payouts, second date and second payouts with
						// "[" between them; a null field becomes the text "null" through string
						// concatenation.
						InfoDialogFragment.newInstance(
							game.lottoName.toUpperCase(Locale.US),
							"1",
							"PAYOUTS FOR " +
							drawing.drawingDate + "[" +
							drawing.payouts + "[" +
							drawing.drawingDate2 + "[" +
							drawing.payouts2
						).show(fm, "dialog");
					}
				}
			} catch (Throwable e) { }
		}



		// Set the height of the list view based on the contents of the results adapter //
		public void setListViewHeight(ListView listView, ResultAdapter adapter) {
			// Sizes the list to the full height of its content, so every row is laid out at once
			// rather than the list scrolling within itself.
			if (adapter == null || listView == null) return;
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Each row is measured with a zero (unspecified) spec at its natural height. For
			// example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
			params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}



		// Create drawing view //
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflate the drawing layout into the fragment container //
			View rootView = inflater.inflate(
				LayoutRes.fragmentDrawing,
				container, false
			);

			// Verify drawing object exists //
			if (drawing == null) return rootView;

			// Open database and load drawing information //
			database = new LottoStore(getActivity());
			// Replaces the shared store with one bound to this fragment's activity, then loads the
			// game that supplies the title, colours and scoring rules below.
			game = database.loadDraw(drawing.lottoId);
			getActivity().setTitle(game.lottoName);

			// Set draw date //
			TextView txDrawDate = (TextView) rootView.findViewById(ViewIdRes.drawDate);
			if (txDrawDate != null) txDrawDate.setText(drawing.drawingDate);

			// Set main ball set and numbers //
			if (drawing.numbers != null) {
				// Split on "-" and indices 0 to 4 are read, so the string must hold at least five
				// numbers. Ball backgrounds are drawables named "ball" followed by numberBallColor or
				// specialBallColor1, looked up by name.
				String[] numberList = drawing.numbers.split("-");
				TextView txNumberOne= (TextView) rootView.findViewById(ViewIdRes.ball1);
				if (txNumberOne != null) {
					txNumberOne.setText(numberList[0]);
					txNumberOne.setBackgroundResource(getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
				}
				TextView txNumberTwo = (TextView) rootView.findViewById(ViewIdRes.ball2);
				if (txNumberTwo != null) {
					txNumberTwo.setText(numberList[1]);
					txNumberTwo.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
				}
				TextView txNumberThree = (TextView) rootView.findViewById(ViewIdRes.ball3);
				if (txNumberThree != null) {
					txNumberThree.setText(numberList[2]);
					txNumberThree.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
				}
				TextView txNumberFour = (TextView) rootView.findViewById(ViewIdRes.ball4);
				if (txNumberFour != null) {
					txNumberFour.setText(numberList[3]);
					txNumberFour.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
				}
				TextView txNumberFive = (TextView) rootView.findViewById(ViewIdRes.ball5);
				if (txNumberFive != null) {
					txNumberFive.setText(numberList[4]);
					txNumberFive.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
				}
				TextView txSpecialBall = (TextView) rootView.findViewById(ViewIdRes.specialBall);
				if (txSpecialBall != null) {
					txSpecialBall.setText(drawing.numberSpecial1);
					// Game id "2" draws its special ball text in the accent colour; every other
					// game uses the body text colour.
					if (game.lottoId.equals("2")) txSpecialBall.setTextColor(getResources().getColor(ColorRes.colorAccentOne));
						else txSpecialBall.setTextColor(getResources().getColor(ColorRes.colorBodyText));
					txSpecialBall.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.specialBallColor1, "drawable", getActivity().getPackageName()));
				}
			}

			// Set draw note //
			TextView txDrawNote = (TextView) rootView.findViewById(ViewIdRes.drawNote);
			// The note is shown only when numberOption is present; otherwise it is cleared and
			// removed from the layout.
			if (txDrawNote != null && drawing.numberOption != null) {
				txDrawNote.setText(drawing.numberOption);
				txDrawNote.setVisibility(View.VISIBLE);
			} else if (txDrawNote != null) {
				txDrawNote.setText("");
				txDrawNote.setVisibility(View.GONE);
			}

			// Set jackpot and cash amount //
			TextView txJackpot = (TextView) rootView.findViewById(ViewIdRes.jackpot);
			if (txJackpot != null && drawing.jackpot != null) {
				String jackpotAmount = drawing.jackpot;
				// With both values present the label reads "jackpot / cash", for example "A / B";
				// with no jackpot the label keeps its layout text.
				if (drawing.cashOption != null) jackpotAmount += " / " + drawing.cashOption;
				txJackpot.setText(jackpotAmount);
			}

			// Set drawing information //
			TextView txInfo = (TextView) rootView.findViewById(ViewIdRes.drawInfo);
			// Joins winnerInfo, winnerDetails and notes in that order with line breaks, skipping
			// nulls. Notes alone still show the label, and with none of the three it is hidden.
			if (txInfo != null && (drawing.winnerInfo != null || drawing.winnerDetails != null)) {
				String infoText = null;
				if (drawing.winnerInfo != null) {
					infoText = drawing.winnerInfo;
					if (drawing.winnerDetails != null) infoText += "\n" + drawing.winnerDetails;
				} else infoText = drawing.winnerDetails;
				if (drawing.notes != null) {
					if (infoText != null) infoText += "\n" + drawing.notes;
						else infoText = drawing.notes;
				}
				if (infoText != null) txInfo.setText(infoText);
				txInfo.setVisibility(View.VISIBLE);
			} else if (txInfo != null && drawing.notes != null) {
				String infoText = drawing.notes;
				txInfo.setText(infoText);
				txInfo.setVisibility(View.VISIBLE);
			} else if (txInfo != null) {
				txInfo.setVisibility(View.GONE);
			}

			// Verify double play information exists //
			LinearLayout lyDoublePlayInfo = (LinearLayout) rootView.findViewById(ViewIdRes.doublePlayLayout);
			// The section is visible only when a second drawing date exists; the layout lookup has
			// no null check, so the layout must contain this view.
			if (drawing.drawingDate2 != null) {

				// Show double play information //
				lyDoublePlayInfo.setVisibility(View.VISIBLE);

				// Set double play name and tag //
				TextView txDoublePlayName = (TextView) rootView.findViewById(ViewIdRes.doublePlayName);
				if (txDoublePlayName != null) {
					txDoublePlayName.setText(drawing.drawingDate2);
					// The name label carries the lotto id as its tag.
					txDoublePlayName.setTag(drawing.lottoId);
				}

				// Set double play winning numbers //
				if (drawing.numbers2 != null) {
					// Like the main set, the second number string must split on "-" into at least
					// five parts; the special ball reuses specialBallColor1 and the same game-"2"
					// colour rule.
					String[] numberList = drawing.numbers2.split("-");
					TextView txNumberOne= (TextView) rootView.findViewById(ViewIdRes.doublePlayBall1);
					if (txNumberOne != null) {
						txNumberOne.setText(numberList[0]);
						txNumberOne.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
					}
					TextView txNumberTwo= (TextView) rootView.findViewById(ViewIdRes.doublePlayBall2);
					if (txNumberTwo != null) {
						txNumberTwo.setText(numberList[1]);
						txNumberTwo.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
					}
					TextView txNumberThree= (TextView) rootView.findViewById(ViewIdRes.doublePlayBall3);
					if (txNumberThree != null) {
						txNumberThree.setText(numberList[2]);
						txNumberThree.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
					}
					TextView txNumberFour= (TextView) rootView.findViewById(ViewIdRes.doublePlayBall4);
					if (txNumberFour != null) {
						txNumberFour.setText(numberList[3]);
						txNumberFour.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
					}
					TextView txNumberFive= (TextView) rootView.findViewById(ViewIdRes.doublePlayBall5);
					if (txNumberFive != null) {
						txNumberFive.setText(numberList[4]);
						txNumberFive.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.numberBallColor, "drawable", getActivity().getPackageName()));
					}
					TextView txSpecialBall = (TextView) rootView.findViewById(ViewIdRes.doublePlaySpecialBall);
					if (txSpecialBall != null) {
						txSpecialBall.setText(drawing.numberSpecial12);
						if (game.lottoId.equals("2")) txSpecialBall.setTextColor(getActivity().getResources().getColor(ColorRes.colorAccentOne));
							else txSpecialBall.setTextColor(getActivity().getResources().getColor(ColorRes.colorBodyText));
						txSpecialBall.setBackgroundResource(getActivity().getResources().getIdentifier("ball" + game.specialBallColor1, "drawable", getActivity().getPackageName()));
					}
				}

				// Set double play note //
				TextView txDoublePlayNote = (TextView) rootView.findViewById(ViewIdRes.doublePlayNote);
				if (txDoublePlayNote != null && drawing.numberOption2 != null) {
					txDoublePlayNote.setText(drawing.numberOption2);
					txDoublePlayNote.setVisibility(View.VISIBLE);
				} else if (txDoublePlayNote != null) {
					txDoublePlayNote.setText("");
					txDoublePlayNote.setVisibility(View.GONE);
				}

				// Set double play jackpot and cash amount //
				TextView txDoublePlayJackpot = (TextView) rootView.findViewById(ViewIdRes.doublePlayJackpot);
				if (txDoublePlayJackpot != null && drawing.jackpot2 != null) {
					String jackpotAmount = drawing.jackpot2;
					if (drawing.cashOption2 != null) jackpotAmount += " / " + drawing.cashOption2;
					txDoublePlayJackpot.setText(jackpotAmount);
				}

				// Set drawing information //
				TextView txDoublePlayInfo = (TextView) rootView.findViewById(ViewIdRes.doublePlayInfo);
				// Builds the second info text the same way; notes2 is added only after winner
				// text, and a label holding only notes2 is made visible.
				if (txDoublePlayInfo != null && (drawing.winnerInfo2 != null || drawing.winnerDetails2 != null)) {
					String infoText = null;
					if (drawing.winnerInfo2 != null) {
						infoText = drawing.winnerInfo2;
						if (drawing.winnerDetails2 != null) infoText += "\n" + drawing.winnerDetails2;
					} else infoText = drawing.winnerDetails2;
					if (drawing.notes2 != null) {
						if (infoText != null) infoText += "\n" + drawing.notes2;
					}
					if (infoText != null) txDoublePlayInfo.setText(infoText);
				} else if (txDoublePlayInfo != null && drawing.notes2 != null) {
					txDoublePlayInfo.setText(drawing.notes2);
					txDoublePlayInfo.setVisibility(View.VISIBLE);
				} else if (txDoublePlayInfo != null) {
					txDoublePlayInfo.setText("");
					txDoublePlayInfo.setVisibility(View.GONE);
				}

			} else {

				// Hide the double play information section //
				lyDoublePlayInfo.setVisibility(View.GONE);

			}

			// Configure payout information button //
			TextView txPayoutLabel = (TextView) rootView.findViewById(ViewIdRes.payoutsLabel);
			if (txPayoutLabel != null) {
				// The tag carries the whole record to showPayoutDialog when the label is tapped.
				txPayoutLabel.setTag(drawing);
				txPayoutLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPayoutDialog(v);
					}
				});
			}

			// Set winnings here //
			TextView txWinnings = (TextView) rootView.findViewById(ViewIdRes.winnings);
			// The header amount comes from the store's own calculation for the drawing, separate
			// from the per-ticket total computed below.
			if (txWinnings != null) txWinnings.setText(
				"WINNINGS: " + database.calculateWinnings(drawing).toUpperCase(Locale.US)
			);

			// Add a listener to the empty list label too //
			TextView txEmptyListLabel = (TextView) rootView.findViewById(android.R.id.empty);
			// The ListFragment empty-view label also opens the editor with index -1, so a new set
			// can be added when none exist.
			txEmptyListLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Start the editor activity //
						Intent newIntent = new Intent(getActivity(), EditActivity.class);
						String lottoId = drawing.lottoId;
						newIntent.putExtra("lottoId", lottoId);
						newIntent.putExtra("myNumbersIndex", -1);
						startActivity(newIntent);
					} catch (Throwable e) {	}
				}
			});


			// Load all user numbers for this draw //
			ArrayList<TicketResult> listNumbers = new ArrayList<TicketResult>();
			// The store's list replaces the empty one built above; it is both scored in place and
			// handed to the adapter, so the fields set in the loop are what the rows display.
			listNumbers = database.loadMyNumbers(drawing.lottoId);

			// Calculate winnings //
			String nonCashTotal = "";
			// cashTotal sums the dollar prizes; nonCashTotal holds a text award, and a later
			// pending ticket overwrites an earlier one.
			int cashTotal = 0;
			Iterator<TicketResult> iterator = listNumbers.iterator();
			while (iterator.hasNext()) {

				// Define numeric subtotals //
				int mainBallMatches = 0;
				int specialBallMatch = 0;

				// Clear calculated fields //
				TicketResult numbers = iterator.next();
				// Resets the computed fields on each pass because these objects are shown directly
				// by the adapter.
				numbers.matchedCount = "";
				numbers.matchedBonus = "";
				numbers.doublePlayResult = "";
				numbers.doublePlayNumbers = "";

				// Count main ball matches //
				if (numbers.numbers != null) {
					String[] numberList = numbers.numbers.split("-");
					for (String ballNumber : numberList) {
						// Counts each of the ticket's "-"-separated numbers that the store finds
						// in the drawn list.
						if (database.isNumberInList(ballNumber, drawing.numbers)) mainBallMatches++;
					}
				}

				// Count special ball matches //
				if (database.isNumberInList(numbers.bonusNumber, drawing.numberSpecial1)) {
					specialBallMatch++;
				}

				// Lookup normal prize amount //
				numbers.matchedCount = String.valueOf(mainBallMatches) + " + " + String.valueOf(specialBallMatch);
				// The lookup key is "main + special", for example "3 + 1", matched against the
				// drawing's payout table together with the ticket's specialHit flag.
				numbers.matchedBonus = database.lookupPayout(numbers.matchedCount, drawing.payouts, numbers.specialHit);

				// Mark pending if it is award increasing amount //
				if (game.jackpot.equals(numbers.matchedBonus.toUpperCase(Locale.US))) numbers.pending = true;

				// Show normal winnings //
				numbers.matchedCount = String.valueOf(mainBallMatches);
				// Rewrites the count for display: 3 main plus the special ball gives "3 + MB" for
				// game "1", and 0 main plus the special ball gives "PB" for game "2".
				if (specialBallMatch > 0) {
					if (mainBallMatches > 0) numbers.matchedCount += " + ";
						else numbers.matchedCount = "";
					if (game.lottoId.equals("1")) numbers.matchedCount += "MB";
						else if (game.lottoId.equals("2")) numbers.matchedCount += "PB";
				}

				// Verify double play matches exist //
				if (numbers.doublePlay && drawing.drawingDate2 != null && drawing.numbers2 != null) {

					// Count main ball matches //
					int doubleMatchCount = 0;
					// Scored only for double-play tickets when the drawing has a second set; the
					// second lookup always passes false for specialHit.
					if (numbers.numbers != null && drawing.numbers2.length() > 0) {
						String[] numberList = numbers.numbers.split("-");
						for (String ballNumber : numberList) {
							if (database.isNumberInList(ballNumber, drawing.numbers2)) doubleMatchCount++;
						}
					}

					// Count special ball matches //
					int doubleBonusCount = 0;
					if (database.isNumberInList(numbers.bonusNumber, drawing.numberSpecial12)) {
						doubleBonusCount++;
					}

					// Lookup double play prize amount //
					numbers.doublePlayNumbers = String.valueOf(doubleMatchCount) + " + " + String.valueOf(doubleBonusCount);
					numbers.doublePlayResult = database.lookupPayout(numbers.doublePlayNumbers, drawing.payouts2, false);

					// Show double play winnings //
					numbers.doublePlayNumbers = String.valueOf(doubleMatchCount);
					// The same display rule as the main set, so 2 main plus the special ball shows
					// as "2 + PB" for game "2".
					if (doubleBonusCount > 0) {
						if (doubleMatchCount > 0) numbers.doublePlayNumbers += " + ";
							else numbers.doublePlayNumbers = "";
						if (game.lottoId.equals("1")) numbers.doublePlayNumbers += "MB";
							else if (game.lottoId.equals("2")) numbers.doublePlayNumbers += "PB";
					}

				}

				// Exclude numbers whose date range does not cover this drawing //
				if (numbers.showDateRange) {
					String formattedDrawDate = database.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate);
					// Converts the long weekday-month-day-year date to MM-dd-yyyy, then sets drawn
					// to true when either isNotAfter check against the start or end date fails;
					// drawn tickets are left out of the totals.
					numbers.drawn = (!database.isNotAfter(numbers.startDate, formattedDrawDate) || !database.isNotAfter(formattedDrawDate, numbers.endDate));
				}

				// Mark numbers out of range as invalid //
        if (!numbers.drawn && game.lottoId.equals("2")) {
					// Only for game "2" tickets still counted: checks the numbers against the
					// drawing date and the game's main and special ball maximums.
					if (!database.numbersValidForPowerball(
						numbers,
						database.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate),
						game.numberBallMax,
						game.specialBallMax1
					)) {
						// A failing ticket is taken out of the totals and its row shows the
						// out-of-range message with zero prizes.
						numbers.drawn = true;
						numbers.matchedCount = "Invalid Numbers - Out Of Range";
						numbers.matchedBonus = "0";
						numbers.doublePlayResult = "0";
						numbers.doublePlayNumbers = "";
					}
        }

				// Add to result totals //
				if (!numbers.drawn) {
					// A pending ticket, whose prize equals the game's jackpot label, sets the
					// non-cash text; any other ticket adds its parsed amount, and a non-empty
					// double-play result is always added.
					if (numbers.pending) nonCashTotal = numbers.matchedBonus;
						else cashTotal += database.parseWinningsAmount(numbers.matchedBonus);
					if (numbers.doublePlay && numbers.doublePlayResult.length() > 0) {
						cashTotal += database.parseWinningsAmount(numbers.doublePlayResult);
					}
				}

			}

			// Format winnings total //
			String winningsTotal = "";
			if (nonCashTotal.length() > 0) {
				// For example, nonCash "X" with 1234 in cash gives "X + $1,234"; formatting an int
				// always yields ".00", which is removed.
				if (cashTotal > 0) winningsTotal = nonCashTotal + " + " + NumberFormat.getCurrencyInstance(Locale.US).format(cashTotal).replace(".00", "");
					else winningsTotal = nonCashTotal;
			} else {
				// With no pending award the header is just the cash amount, so 0 shows as "$0".
				winningsTotal = NumberFormat.getCurrencyInstance(Locale.US).format(cashTotal).replace(".00", "");
			}
			// An empty list shows "*" instead of "$0".
			if (listNumbers.size() == 0) winningsTotal = "*";

			// Set winning numbers for label here //
			TextView txWinningsForLabel = (TextView) rootView.findViewById(ViewIdRes.winningsForLabel);
			if (txWinningsForLabel != null) txWinningsForLabel.setText(
				"WINNINGS FOR " + database.reformatDate("cccc, MMMM d, yyyy", "M/d/yyyy", drawing.drawingDate)
			);

			// Show total winnings //
			TextView txHeaderTotal = (TextView) rootView.findViewById(ViewIdRes.winningsTotal);
			if (txHeaderTotal != null) txHeaderTotal.setText(winningsTotal);

			// Assign results adapter to the list //
			ResultAdapter adapter = new ResultAdapter(getActivity(), LayoutRes.resultRow, listNumbers, game, drawing);
			setListAdapter(adapter);

			// Size the list view to fit its rows //
			ListView listView = (ListView) rootView.findViewById(android.R.id.list);
			// The height is set only after the adapter is attached, so it matches the rows just
			// bound.
			setListViewHeight(listView, adapter);

			// Set list view to be long clickable //
			listView.setLongClickable(true);
			// Returning true from the long-click handler consumes the press, so it is not also
			// delivered as a row click.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

					// Show a popup menu for the selected row //
					PopupMenu popup = new PopupMenu(getActivity(), view);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(MenuRes.numbersPopupMenu, popup.getMenu());

					// Set the number position //
					Menu menu = popup.getMenu();
					MenuItem item1 = menu.findItem(ViewIdRes.popupTitle);
					// Positions are zero-based, so the title is one-based: the first row reads "MY
					// NUMBERS : 1".
					item1.setTitle("MY NUMBERS : " + String.valueOf(position + 1));

					// Disable the "move to #" item if only one row exists //
					if (database.getNumberCount(drawing.lottoId) < 2) {
						// Moving needs at least two stored sets for this game, so the item is
						// disabled below that.
						MenuItem item3 = menu.findItem(ViewIdRes.actionMove);
						item3.setEnabled(false);
					}

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							int id = item.getItemId();
							// Edit opens the editor on this row; Delete asks for confirmation and
							// then reloads the whole fragment after removing the entry.
							if (id == ViewIdRes.actionEdit) {
								// Start the editor activity //
								Intent newIntent = new Intent(getActivity(), EditActivity.class);
								String lottoId = drawing.lottoId;
								newIntent.putExtra("lottoId", lottoId);
								newIntent.putExtra("myNumbersIndex", position);
								startActivity(newIntent);
							} else if (id == ViewIdRes.actionDelete) {
								// Open a dialog box to confirm deletion //
								Builder alertDialog = new Builder(getActivity());
								alertDialog.setMessage("Delete my numbers on row " + String.valueOf(position + 1) + "?").setTitle("My Numbers");
								alertDialog.setPositiveButton(StringRes.confirmButton, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// Delete the selected numbers //
										database.deleteNumber(drawing.lottoId, position);
										((DrawingActivity)getActivity()).reloadDrawing();
									}
								});
								alertDialog.setNegativeButton(StringRes.cancelButton, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// Do nothing //
									}
								});
								AlertDialog showAlertDialog = alertDialog.create();
								showAlertDialog.show();
							} else if (id == ViewIdRes.actionMove) {
								// Get the number of rows //
								int numberRows = database.getNumberCount(drawing.lottoId);

								// Build the list from the CSV value //
								String listText = "";
								// For 3 rows this builds "1 - Top,2,3 - Bottom"; with 1 row the
								// t==1 case wins, giving only "1 - Top". Splitting on "," yields
								// one choice per row.
								for (int t = 1; t <= numberRows; t++) {
									if (listText.length() > 0) listText += ",";
									if (t==1) {
										listText += String.valueOf(t) + " - Top";
									} else if (t == numberRows) {
										listText += String.valueOf(t) + " - Bottom";
									} else {
										listText += String.valueOf(t);
									}
								}
								final String[] listItems = listText.split(",");

								// Define a popup to handle the results //
								Builder movePositionDialog = new Builder(getActivity());
								movePositionDialog.setTitle("Move To Position");
								// The current position is preselected; choosing it again only
								// closes the dialog, and the screen reloads only when the store
								// reports that the move succeeded.
								movePositionDialog.setSingleChoiceItems(listItems, position, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dlgInterface, int newPosition) {
										// Close the dialog //
										dlgInterface.dismiss();

										// Verify a new item was actually selected //
										if (position == newPosition) return;

										// Move the entry to the new position //
										if (database.moveNumberEntry(drawing.lottoId, position, newPosition)) {
											// Refresh fragment //
											((DrawingActivity)getActivity()).reloadDrawing();
										}
									}
								});
								movePositionDialog.show();
							}
							// Every item counts as handled, including ones that match none of the
							// branches.
							return true;
						}
					});

					popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
						public void onDismiss(PopupMenu popupMenu) {
							// Do nothing //
						}
					});

					// Show the popup menu //
					popup.show();
					return true;
				}
			});

			// Set list label and adjust count //
			TextView txLabel = (TextView) rootView.findViewById(ViewIdRes.listLabel);
			if (txLabel != null) {
				txLabel.setText(StringRes.myNumbersLabel);
				// The label is first set from the string resource and then read back, so the count
				// is appended to the resolved text, for example " (4)" for four sets.
				txLabel.setText(txLabel.getText().toString() + " (" + listNumbers.size() + ")");
			}

			// Return the rooted view //
			return rootView;
		}


	}



}
