/*
 * Keeps the app's lotto state in Android SharedPreferences and turns it into values for screens
 * and a home-screen widget. The stored drawing of each lotto lives in a file named by its id ("1"
 * or "2"), numbered drawing records live in zero-padded files "<id>_00" to "<id>_19", and saved
 * tickets live in files "myNumbers<id>_<index>" whose count sits in default preferences under
 * "myNumbers<id>". Load methods rebuild Drawing, DrawRecord and TicketResult objects from those
 * files, and the validation, winnings, countdown and widget methods work on what loadDraw and
 * loadMyNumbers return. saveNumbersList rewrites ticket files in list order, so a ticket index is
 * a position, not a lasting id. The one network call posts notification settings and stores the id
 * sent back.
 */
package com.ixtetix.mmpbfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.xml.sax.InputSource;

import res.ColorRes;
import res.StringRes;
import app.dialog.ViewIdRes;

/**
 * Holds nothing but the Context, so every call reads preferences afresh and no state is cached
 * between calls.
 */
public class LottoStore {
	// **** INSTANCE VARIABLES ***********************************

	private Context context;

	// **** CONSTRUCTORS *****************************************

	public LottoStore(Context context) {
		// Only a field assignment sits in the try, so construction cannot fail and a null context
		// is stored as given.
		try {
			this.context = context;
		} catch (Throwable ex) {
		}
	}

	// **** PRIVATE METHODS **************************************

	private boolean saveGcmUpdateTime() {

		// Stamps the current device-local time under "myGcmUpdate" in default preferences as
		// month/day/two-digit year and 12-hour time with an upper-case AM/PM marker. commit writes
		// synchronously and its result is not checked, so the method returns true whenever it does
		// not throw.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Editor prefsEditor1 = prefs.edit();

		Date todaysDate1 = new Date();
		CharSequence formattedDate1 = DateFormat.format("M/d/yy h:mm aa",
				todaysDate1);
		prefsEditor1.putString("myGcmUpdate", formattedDate1.toString()
				.toUpperCase(Locale.US));

		prefsEditor1.commit();
		return true;
	}

	/**
	 * Empties every ticket file from index 0 to count-1 of the lotto and then resets the stored
	 * count to 0. It reports true only when the count was already 0, and saveNumbersList does not
	 * use the result.
	 */
	private boolean clearLottoNumbers(String lottoId) {
		boolean wasResultOk = false;

		try {
			// get number of numbers played
			int numberCount = getNumberCount(lottoId);

			// loop through the numbers array for the lotto and delete each one
			if (numberCount > 0) {
				for (int i = 0; i < numberCount; i++) {
					// Ticket file names use the plain index ("myNumbers1_0", "myNumbers1_1", ...),
					// unlike the zero-padded names of the drawing record files.
					SharedPreferences mSharedPreferences1 = context
							.getSharedPreferences("myNumbers" + lottoId + "_"
									+ String.valueOf(i), Activity.MODE_PRIVATE);
					Editor mEditor = mSharedPreferences1.edit();
					// clear removes every key but keeps the file, so the emptied entry no longer
					// has a lottoid.
					mEditor.clear();
					mEditor.commit();
				}

				// save count
				setNumberCount(lottoId, 0);

			} else {
				wasResultOk = true;
			}
		} catch (Throwable ex2) {
		}

		return wasResultOk;
	}

	/**
	 * Reads dates written month-day-year with dashes; when parsing, "MM" and "dd" also accept
	 * one-digit values, and the lenient default lets a month of 13 roll into the next year. The
	 * ParsePosition form of parse does not throw: it returns null when nothing parses at the start
	 * and stops at the first unread character, so trailing text such as a time is ignored. Null
	 * input also gives null.
	 */
	private Date parseDate(String input) {
		if (input == null) {
			return null;
		}

		ParsePosition pos = new ParsePosition(0);

		// parse date in MM-dd-yyyy format
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
		return sdf.parse(input, pos);
	}

	// **** PUBLIC METHODS ***************************************

	public String countdownLong(Drawing draw) {
		// Builds the long countdown to the next drawing of lotto "1" or "2": the next drawing date
		// text is joined to that lotto's draw time from string resources, read as New York time
		// and compared with now. It returns "PENDING" when the next date equals the last drawn
		// date, when under 30 seconds remain or when the time has passed, and the raw next drawing
		// date when any step throws, as for another lotto id, where drawTime stays empty and its
		// parse fails.
		String countdownString = "PENDING";

		// Equal next and last dates mean no countdown is running; a null nextDrawingDate throws
		// here, before the try.
		if (!draw.nextDrawingDate.equals(draw.drawingDate)) {

			try {
				String drawTime = "";

				// Mega Millions
				if (draw.lottoId.equals("1")) {
					// The next date must read as full weekday, month name, day and year and the
					// resource as "HH:mm:ss"; otherwise reformatDate gives an empty string and the
					// parse below throws.
					drawTime = reformatDate("cccc, MMMM d, yyyy HH:mm:ss",
							"yyyy-MM-dd HH:mm:ss", draw.nextDrawingDate
									+ " " + context.getString(StringRes.megaMillionsDrawTime));
				}

				// Powerball
				else if (draw.lottoId.equals("2")) {
					drawTime = reformatDate("cccc, MMMM d, yyyy HH:mm:ss",
							"yyyy-MM-dd HH:mm:ss", draw.nextDrawingDate
									+ " " + context.getString(StringRes.powerballDrawTime));
				}

				// read countdown date in eastern time zone
				SimpleDateFormat gmtDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Parsing in the New York zone fixes the instant of the drawing whatever zone the
				// device uses.
				gmtDateFormat.setTimeZone(TimeZone
						.getTimeZone("America/New_York"));
				Date utcDate1 = gmtDateFormat.parse(drawTime);

				// convert current date to universal time zone
				gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				// Formatting now in UTC and reading it back keeps the instant but drops its
				// milliseconds, so both sides of the subtraction are whole seconds.
				Date utcDate2 = gmtDateFormat.parse(gmtDateFormat
						.format(new Date()));

				// get time left
				long milliseconds1 = gmtDateFormat.parse(
						gmtDateFormat.format(utcDate1)).getTime();
				long milliseconds2 = utcDate2.getTime();
				// After the drawing time this is negative; the integer divisions below then give
				// zero or negative parts, none of which is printed, so the text becomes "PENDING".
				// Example: 70 seconds late gives -70 + 30 = -40 seconds, and every part is 0.
				long milliseconds3 = milliseconds1 - milliseconds2;

				// convert milliseconds difference to seconds; adding 30 seconds before the split
				// rounds to the nearest whole minute and carries a full 60 minutes into the hour
				long seconds1 = milliseconds3 / 1000 + 30;

				// convert seconds to minutes, hours, days
				long hours1 = seconds1 / 3600;
				// Integer division drops the remainder, and hours1 % 24 keeps only the hours
				// within the last day.
				long days1 = hours1 / 24;
				long hoursLeft = hours1 % 24;
				// Example: 93,700 seconds left become 93,730, which gives 26 hours, so 1 day and 2
				// hours, and 130 / 60 = 2 minutes. The text is "1 DAY 2 HOURS 2 MINUTES ".
				long minutes1 = (seconds1 - (hours1 * 3600)) / 60;

				// build countdown text
				countdownString = (days1 > 0 ? (days1 + (days1 > 1 ? " DAYS "
						: " DAY ")) : "")
						+ (hoursLeft > 0 ? (hoursLeft + (hoursLeft > 1 ? " HOURS "
								: " HOUR ")) : "")
						+ (minutes1 > 0 ? (minutes1 + (minutes1 > 1 ? " MINUTES "
								: " MINUTE "))
								: "");

				// Fewer than 30 seconds left round down to 0 minutes and leave every part empty,
				// e.g. 29 seconds become 59 seconds and 0 minutes.
				if (countdownString.equals("")) {
					countdownString = "PENDING";
				}

			} catch (Exception ex1) {
				// The stored next drawing date text is shown unchanged.
				countdownString = draw.nextDrawingDate;
			}
		}

		return countdownString;
	}

	/**
	 * Same countdown as countdownLong in compact form, with the same PENDING rules: 93,700 seconds
	 * left give "1D 2H 2M ", which the trim and replace below turn into "1D : 2H : 2M". On failure
	 * it shows the next drawing date as short weekday, short month and day in upper case.
	 */
	public String countdownShort(Drawing draw) {
		String drawingDate = reformatDate("cccc, MMMM d, yyyy", "EEE MMM d",
				draw.drawingDate).toUpperCase();

		String countdownString = "PENDING";
		if (!draw.nextDrawingDate.equals(draw.drawingDate)) {

			try {
				String drawTime = "";

				// Mega Millions
				if (draw.lottoId.equals("1")) {
					drawTime = reformatDate("cccc, MMMM d, yyyy HH:mm:ss",
							"yyyy-MM-dd HH:mm:ss", draw.nextDrawingDate
									+ " " + context.getString(StringRes.megaMillionsDrawTime));
				}

				// Powerball
				else if (draw.lottoId.equals("2")) {
					drawTime = reformatDate("cccc, MMMM d, yyyy HH:mm:ss",
							"yyyy-MM-dd HH:mm:ss", draw.nextDrawingDate
									+ " " + context.getString(StringRes.powerballDrawTime));
				}

				// read countdown date in eastern time zone
				SimpleDateFormat gmtDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				gmtDateFormat.setTimeZone(TimeZone
						.getTimeZone("America/New_York"));
				Date utcDate1 = gmtDateFormat.parse(drawTime);

				// convert current date to universal time zone
				gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date utcDate2 = gmtDateFormat.parse(gmtDateFormat
						.format(new Date()));

				// get time left
				long milliseconds1 = gmtDateFormat.parse(
						gmtDateFormat.format(utcDate1)).getTime();
				long milliseconds2 = utcDate2.getTime();
				long milliseconds3 = milliseconds1 - milliseconds2;

				// convert milliseconds difference to seconds; adding 30 seconds before the split
				// rounds to the nearest whole minute and carries a full 60 minutes into the hour
				long seconds1 = milliseconds3 / 1000 + 30;

				// convert seconds to minutes, hours, days
				long hours1 = seconds1 / 3600;
				long days1 = hours1 / 24;
				long hoursLeft = hours1 % 24;
				long minutes1 = (seconds1 - (hours1 * 3600)) / 60;

				// build countdown text
				countdownString = (days1 > 0 ? (days1 + "D ") : "")
						+ (hoursLeft > 0 ? (hoursLeft + "H ") : "")
						+ (minutes1 > 0 ? (minutes1 + "M ") : "");
				// Trimming first removes the trailing space, so only the separators between parts
				// become " : "; a single part such as "5M" stays as it is.
				countdownString = countdownString.trim().replace(" ", " : ");

				if (countdownString.equals("")) {
					countdownString = "PENDING";
				}

			} catch (Exception ex1) {
				// If the next date does not parse in this form either, reformatDate yields an
				// empty string, which is what gets returned.
				countdownString = reformatDate("cccc, MMMM d, yyyy",
						"EEE MMM d", draw.nextDrawingDate).toUpperCase();
			}
		}

		return countdownString;
	}

	/**
	 * Maps the Google Play services availability code to text: an update request for
	 * SERVICE_VERSION_UPDATE_REQUIRED and a download request for any other failure code.
	 */
	public String getPlayServicesMessage() {
		String errorMessage = "Notifications require Google Play services component. Please download it from Google Play";
		try {
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(context);
			if (resultCode == ConnectionResult.SUCCESS) {
				// Callers get "" only for SUCCESS. An exception keeps the first download
				// message.
				errorMessage = "";
			} else {
				if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
					errorMessage = "Notifications require the latest Google Play services component. Please update it from Google Play.";
				} else {
					errorMessage = "Notifications require Google Play services component. Please download it from Google Play.";
				}
			}
		} catch (Exception exm) {
		}

		return errorMessage;
	}

	/**
	 * Reads the single drawing kept in the "SearchResults" preferences file and returns a list
	 * holding that Drawing, or an empty list when no lottoid is stored or any read throws, for
	 * example when a key holds a value of another type.
	 */
	public List loadSearchResults() {
		List draws = new ArrayList();

		try {
			// get SharedPreferences file
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences("SearchResults", Activity.MODE_PRIVATE);

			if (mSharedPreferences != null) {
				// populate a Drawing with values from mSharedPreferences
				Drawing draw = new Drawing();

				// The numeric id is parsed from the same lottoid text; a missing key gives "0" and
				// so id 0, and non-numeric text throws, which leaves the result empty.
				draw.id = Long.valueOf(mSharedPreferences.getString("lottoid",
						"0"));
				draw.lottoId = mSharedPreferences.getString("lottoid", null);
				draw.lottoName = mSharedPreferences.getString("lottoname", null);
				draw.location = mSharedPreferences.getString("location", null);
				draw.description = mSharedPreferences.getString("description",
						null);
				draw.backgroundImage = mSharedPreferences.getString(
						"backgroundimage", null);
				draw.nextDrawingDate = mSharedPreferences.getString(
						"nextdrawingdate", null);
				draw.currentJackpot = mSharedPreferences.getString(
						"currentjackpot", null);
				draw.currentCashOption = mSharedPreferences.getString(
						"currentcashoption", null);
				draw.numberBallColor = mSharedPreferences.getString(
						"numberballcolor", null);
				draw.numberBallCount = mSharedPreferences.getInt(
						"numberballcount", 0);
				draw.numberBallMax = mSharedPreferences.getInt("numberballmax",
						0);
				draw.numberBallMin = mSharedPreferences.getInt("numberballmin",
						0);
				draw.specialLabel1 = mSharedPreferences.getString(
						"speciallabel1", null);
				draw.specialBallColor1 = mSharedPreferences.getString(
						"specialballcolor1", null);
				draw.specialBallMax1 = mSharedPreferences.getInt(
						"specialballmax1", 0);
				draw.specialBallMin1 = mSharedPreferences.getInt(
						"specialballmin1", 0);
				draw.specialLabel2 = mSharedPreferences.getString(
						"speciallabel2", null);
				draw.specialBallColor2 = mSharedPreferences.getString(
						"specialballcolor2", null);
				draw.specialBallMax2 = mSharedPreferences.getInt(
						"specialballmax2", 0);
				draw.specialBallMin2 = mSharedPreferences.getInt(
						"specialballmin2", 0);
				draw.lottoInfo = mSharedPreferences.getString("lottoinfo", null);
				draw.showLogo = mSharedPreferences.getString("showlogo", null);
				draw.drawingDate = mSharedPreferences.getString("drawingdate",
						null);
				draw.jackpot = mSharedPreferences.getString("jackpot", null);
				draw.cashOption = mSharedPreferences.getString("cashoption",
						null);
				draw.numbers = mSharedPreferences.getString("numbers", null);
				draw.numberOption = mSharedPreferences.getString("numberoption",
						null);
				draw.numberSpecial1 = mSharedPreferences.getString(
						"numberspecial1", null);
				draw.numberSpecial2 = mSharedPreferences.getString(
						"numberspecial2", null);
				draw.winnerInfo = mSharedPreferences
						.getString("winnerinfo", null);
				draw.winnerDetails = mSharedPreferences.getString(
						"winnerdetails", null);
				draw.notes = mSharedPreferences.getString("notes", null);
				draw.payouts = mSharedPreferences.getString("payouts", null);
				draw.drawingDate2 = mSharedPreferences.getString("drawingdate2",
						null);
				draw.jackpot2 = mSharedPreferences.getString("jackpot2", null);
				draw.cashOption2 = mSharedPreferences.getString("cashoption2",
						null);
				draw.numbers2 = mSharedPreferences.getString("numbers2", null);
				draw.numberOption2 = mSharedPreferences.getString(
						"numberoption2", null);
				draw.numberSpecial12 = mSharedPreferences.getString(
						"numberspecial12", null);
				draw.numberSpecial22 = mSharedPreferences.getString(
						"numberspecial22", null);
				draw.winnerInfo2 = mSharedPreferences.getString("winnerinfo2",
						null);
				draw.winnerDetails2 = mSharedPreferences.getString(
						"winnerdetails2", null);
				draw.notes2 = mSharedPreferences.getString("notes2", null);
				draw.payouts2 = mSharedPreferences.getString("payouts2", null);
				// A file without lottoid is treated as holding no drawing.
				if (draw.lottoId != null) {
					draws.add(draw);
				}
			}
		} catch (Throwable ex2) {
		}

		return draws;
	}

	/**
	 * Defaults to "1" until setSelectedLottoId has stored a value; the id is kept as text though
	 * the setter takes an int.
	 */
	public String getSelectedLottoId() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString("myLottoId", "1");
	}

	/**
	 * Converts payout text to whole dollars: "*" gives 0, "$1,000" gives 1000, "$2.5 Million"
	 * gives 2500000 and "$1.5 Billion" gives 1500000000, the unit word matched in any case.
	 * Million and billion amounts pass through float, so some decimals round, and a product above
	 * Integer.MAX_VALUE is clamped to it by Java's float-to-int narrowing. Null input, or leftover
	 * text that is not a whole number, throws.
	 */
	public int parseWinningsAmount(String inputString) {
		int winnings1 = 0;

		// if it is special payout, return 0
		if (inputString.equals("*")) {
			return 0;
		}

		// clean up string and remove dollar sign and commas
		inputString = inputString.replace("$", "");
		inputString = inputString.replace(",", "");

		// split into components
		String amountFormat = inputString.toLowerCase(Locale.US);

		// if million, calculate in millions
		if (amountFormat.contains("million")) {
			amountFormat = amountFormat.replace("million", "");
			amountFormat = amountFormat.trim();
			// Float.valueOf accepts decimals, so "2.5" times 1000000 becomes 2500000.
			float amountValue = Float.valueOf(amountFormat);
			amountValue *= 1000000;
			winnings1 = (int) amountValue;
		}

		// if billion, calculate in billions
		else if (amountFormat.contains("billion")) {
			amountFormat = amountFormat.replace("billion", "");
			amountFormat = amountFormat.trim();
			float amountValue = Float.valueOf(amountFormat);
			amountValue *= 1000000000;
			winnings1 = (int) amountValue;
		}

		// other wise do a straight conversion
		else {
			// With no unit word the text must be a plain whole number; "12.50" or leftover words
			// make Integer.valueOf throw NumberFormatException to the caller.
			winnings1 = Integer.valueOf(amountFormat);
		}

		return winnings1;
	}

	/**
	 * True when the current jackpot of lotto "1" or of lotto "2" is above millionValue millions,
	 * e.g. 300 compares with 300,000,000. If lotto "1" has no stored draw or its jackpot text
	 * fails to parse, the exception skips lotto "2" and the result is false. A millionValue above
	 * 2147 overflows the int product.
	 */
	public boolean hasJackpotOver(int millionValue) {
		boolean hasJp = false;

		try {
			int jackpotValue = millionValue * 1000000;
			int mmJackpot = parseJackpotAmount(loadDraw("1").currentJackpot);
			// An amount exactly equal to the threshold does not count.
			hasJp = mmJackpot > jackpotValue;
			int pbJackpot = parseJackpotAmount(loadDraw("2").currentJackpot);
			hasJp = hasJp || pbJackpot > jackpotValue;
		} catch (Exception exx1) {
		}

		return hasJp;
	}

	/**
	 * Matches exact text inside a dash-separated list, so "5" does not match "05"; a list without
	 * dashes acts as a one-item list, which is how single special balls are matched.
	 */
	public boolean isNumberInList(String number, String numberList) {
		boolean isFound = false;
		String[] searchList = numberList.split("-");

		List<String> listArray = Arrays.asList(searchList);
		if (listArray.contains(number)) {
			isFound = true;
		}
		return isFound;
	}

	/**
	 * Checks the main numbers against 1..numberBallMax and the bonus numbers against
	 * 1..specialBallMax1; for drawings before the lotto "1" cutoff both limits become 75 and 15.
	 * drawingDate must be month-day-year text with dashes, and one that does not parse counts as
	 * not before the cutoff, so the passed limits apply.
	 */
	public boolean isValidMegaMillionsNumbers(TicketResult numberEntry,
			String drawingDate, int numberBallMax, int specialBallMax1) {
		boolean isValid1 = false;

		if (isBeforeMegaMillionsChange(drawingDate)) {
			numberBallMax = 75;
			specialBallMax1 = 15;
		}

		// validate numbers for range
		boolean areNumsValid = allNumbersInRange(numberEntry.numbers, 1, numberBallMax);
		if (!areNumsValid) {
			return false;
		}

		areNumsValid = allNumbersInRange(numberEntry.bonusNumber, 1,
				specialBallMax1);

		if (!areNumsValid) {
			return false;
		}

		isValid1 = true;

		return isValid1;
	}

	/**
	 * Looks for another saved ticket of the same lotto, with a different ticketCount, whose
	 * numbers and bonus text are equal as strings, so the same numbers in another order are not a
	 * duplicate. A new entry from validateMyNumbers carries a negative ticketCount, which differs
	 * from every stored index, so it is compared with all saved tickets.
	 */
	public boolean isDuplicateEntry(TicketResult numberEntry) {
		boolean duplicateFound = false;

		ArrayList myNumbers = loadMyNumbers(numberEntry.drawName);
		if (myNumbers.size() > 0) {
			Iterator ii = myNumbers.iterator();
			while (ii.hasNext()) {
				TicketResult nextNumberEntry = (TicketResult) ii.next();
				if (numberEntry.ticketCount != nextNumberEntry.ticketCount
						&& numberEntry.numbers.equals(nextNumberEntry.numbers)
						&& numberEntry.bonusNumber
								.equals(nextNumberEntry.bonusNumber)) {
					duplicateFound = true;
					break;
				}
			}
		}

		return duplicateFound;
	}

	/**
	 * True only if every dash-separated value parses and lies in min..max inclusive: "3-17-70"
	 * with 1..69 fails on 70, while "3-17-69" passes. An empty string splits into one empty value
	 * and parseInt throws NumberFormatException, as it does for any non-numeric part.
	 */
	public boolean allNumbersInRange(String numbers, int min, int max) {
		boolean areAllInRange = false;
		String[] numbersList = numbers.split("-");
		int i = 0;
		int b = 0;
		int numbersLength = numbersList.length;
		for (i = 0; i < numbersLength; i++) {
			b = Integer.parseInt(numbersList[i]);
			if (b < min || b > max) {
				areAllInRange = false;
				break;
			} else {
				areAllInRange = true;
			}
		}

		return areAllInRange;
	}

	/**
	 * Appends midnight to a month-day-year date with dashes and compares it with the fixed cutoff
	 * built the same way; true means strictly before. Both sides share the pattern and suffix, so
	 * the time part cannot change their order. A parse failure is logged and gives false.
	 */
	public boolean isBeforeMegaMillionsChange(String dateValue) {
		boolean needsMmConversion = false;

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"M-d-yyyy HH:mm a", Locale.US);

			Date date1 = dateFormat.parse(dateValue + " 12:00 AM");
			Date date2 = dateFormat.parse("10-31-2017 12:00 AM");
			if (date1.compareTo(date2) < 0) {
				needsMmConversion = true;
			}

			Log.i("mega millions date", date1.toString() + " - "
					+ date2.toString() + ": "
					+ (needsMmConversion ? "YES" : "NO"));

		} catch (Exception exd) {
			Log.e("mega millions", exd.getMessage());
		}

		return needsMmConversion;
	}

	/**
	 * Same test as isBeforeMegaMillionsChange with the lotto "2" cutoff; numbersValidForPowerball
	 * and validateMyNumbers use it to choose the older limits.
	 */
	public boolean isBeforePowerballChange(String dateValue) {
		boolean needsPbConversion = false;

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"M-d-yyyy HH:mm a", Locale.US);

			Date date1 = dateFormat.parse(dateValue + " 12:00 AM");
			Date date2 = dateFormat.parse("10-7-2015 12:00 AM");
			if (date1.compareTo(date2) < 0) {
				needsPbConversion = true;
			}

			Log.i("powerball date", date1.toString() + " - " + date2.toString()
					+ ": " + (needsPbConversion ? "YES" : "NO"));

		} catch (Exception exd) {
			Log.e("powerball", exd.getMessage());
		}

		return needsPbConversion;
	}

	/**
	 * True only when the stored draw for the id exists, has drawingDate2, payouts2 and numbers2,
	 * and drawingDate2 holds exactly "DOUBLE PLAY"; a missing draw or any exception gives false.
	 */
	public boolean isDoublePlayDraw(String id) {
		try {
			Drawing draw = loadDraw(id);

			if (draw != null && draw.drawingDate2 != null
					&& draw.payouts2 != null && draw.numbers2 != null) {
				String s = draw.drawingDate2;
				if (!s.equals("DOUBLE PLAY")) {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception exx1) {
			return false;
		}

		return true;
	}

	/**
	 * Each date passes when it is on or after the fixed start date or when parseDate gives null
	 * for it, so empty or unreadable dates never block; both must pass. validateMyNumbers adds its
	 * Double Play message only when this is false and the ticket plays Double Play.
	 */
	public boolean isDoublePlayAvailable(String dateValue1, String dateValue2) {
		Date doublePlayDate = parseDate("8-23-2021");
		Date startDate = parseDate(dateValue1);
		Date endDate = parseDate(dateValue2);

		boolean isStartOk = true;
		boolean isEndOk = true;

		if (startDate != null && startDate.compareTo(doublePlayDate) < 0) {
			isStartOk = false;
		}

		if (endDate != null && endDate.compareTo(doublePlayDate) < 0) {
			isEndOk = false;
		}

		return isStartOk && isEndOk;
	}

	/**
	 * Lotto "2" counterpart of isValidMegaMillionsNumbers: before the lotto "2" cutoff the limits
	 * become 59 and 35, otherwise the caller's limits apply.
	 */
	public boolean numbersValidForPowerball(TicketResult numberEntry,
			String drawingDate, int numberBallMax, int specialBallMax1) {
		boolean isValid1 = false;

		if (isBeforePowerballChange(drawingDate)) {
			numberBallMax = 59;
			specialBallMax1 = 35;
		}

		// validate numbers for range
		boolean areNumsValid = allNumbersInRange(numberEntry.numbers, 1, numberBallMax);
		if (!areNumsValid) {
			return false;
		}

		areNumsValid = allNumbersInRange(numberEntry.bonusNumber, 1,
				specialBallMax1);

		if (!areNumsValid) {
			return false;
		}

		isValid1 = true;

		return isValid1;
	}

	public boolean isTabletScreen() {
		try {
			int screenSize = context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			// Only the size bucket is compared; large and xlarge both count. Anything else,
			// or an exception, gives false.
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				return true;
			} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				return true;
			}
		} catch (Throwable ex1) {
		}
		return false;
	}

	/**
	 * Takes the calendar day of dateValue in New York time, appends startTime and finishTime as
	 * 24-hour "HH:mm" text, and tests start <= value <= finish with both ends included. A window
	 * whose finish is before its start never matches, and any parse failure gives false. Example:
	 * at 23:30 New York time the window "23:00" to "23:59" matches, while 00:10 falls outside it.
	 */
	public boolean isWithinTimeWindow(Date dateValue, String startTime,
			String finishTime) {
		boolean retVal = false;
		try {

			// dates in yyyy-MM-dd HH:mm format, eastern time zone
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone
					.getTimeZone("America/New_York"));

			// reformatDate keeps only the "yyyy-MM-dd" part of the formatted value, and the time
			// is appended to it.
			String startDate = reformatDate("yyyy-MM-dd HH:mm", "yyyy-MM-dd",
					sdf.format(dateValue))
					+ " " + startTime;
			String finishDate = reformatDate("yyyy-MM-dd HH:mm", "yyyy-MM-dd",
					sdf.format(dateValue))
					+ " " + finishTime;

			// Formatting and parsing again drops the seconds, so 23:59:40 counts as 23:59 and
			// still sits inside a window ending at "23:59".
			Date nowdate = sdf.parse(sdf.format(dateValue));
			Date firstdate = sdf.parse(startDate);
			Date seconddate = sdf.parse(finishDate);

			if (nowdate.compareTo(firstdate) >= 0
					&& nowdate.compareTo(seconddate) <= 0) {
				retVal = true;
			} else {
				retVal = false;
			}

		} catch (Exception ex1) {
		}

		return retVal;
	}

	/**
	 * Decides whether fresh data should be fetched, from the minutes since the stored last-update
	 * text and the state of both stored draws. It answers false while the stored value is
	 * "Updating", which is also getLastUpdate's default, and whenever a parse or a draw lookup
	 * throws.
	 */
	public boolean needsUpdate() {
		boolean updateNeeded = false;

		String lastUpdate1 = getLastUpdate();
		// The stored text uses slashes; swapping them for dashes lets the "M-d-yy h:mm a"
		// formatters read it.
		lastUpdate1 = lastUpdate1.replace("/", "-");

		if (lastUpdate1 == null || lastUpdate1.equals("Updating")) {
			updateNeeded = false;
		} else {
			try {
				SimpleDateFormat deviceFormat = new SimpleDateFormat(
						"M-d-yy h:mm a", Locale.US);

				SimpleDateFormat easternFormat = new SimpleDateFormat(
						"M-d-yy h:mm a", Locale.US);
				easternFormat.setTimeZone(TimeZone
						.getTimeZone("America/New_York"));
				Date todaysDate = new Date();
				// Formatting now in New York time and parsing it with the same formatter keeps the
				// instant without its seconds.
				Date currentDate = easternFormat
						.parse(easternFormat.format(todaysDate));

				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(currentDate);

				// The weekday is taken from a Calendar in the device's default time zone.
				int todayDayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK);

				// get time elapsed since last update
				Date lastDate = easternFormat.parse(easternFormat
						.format(deviceFormat.parse(lastUpdate1)));
				// The stored text was read as device-local time and passed through the New York
				// formatter, which keeps the same instant, so the difference is elapsed real time.
				long milliseconds1 = currentDate.getTime();
				long milliseconds2 = lastDate.getTime();
				// Integer division below gives whole minutes: 18,600,000 ms is 18,600 seconds and
				// 310 minutes, enough for the five-hour rule.
				long milliseconds3 = milliseconds1 - milliseconds2;

				// convert milliseconds difference to minutes
				long minutes1 = (milliseconds3 / 1000) / 60;

				// get drawing info
				Drawing draw1 = loadDraw("1");
				// A missing draw is null; its first use below throws and the catch leaves no
				// update needed, unless the five-hour rule matched first without touching the
				// draws.
				Drawing draw2 = loadDraw("2");
				// The rules are tried in order and the first match sets the flag. All but the two
				// time-window rules on drawing nights need a minimum gap since the last update (3,
				// 10 or 60 minutes), which limits repeated fetches.
				boolean checkCurrentData = false;

				// if five hours or more have elapsed since the last update,
				// get updates
				if (minutes1 >= 300) {
					checkCurrentData = true;
				}

				// Mega Millions drawing day (Tuesday, Friday)
				else if (minutes1 > 3
						&& (todayDayOfWeek == Calendar.TUESDAY || todayDayOfWeek == Calendar.FRIDAY)
						&& (!draw1.nextDrawingDate.equals(draw1.drawingDate))) {
					// A next date different from the last drawn date is the state in which
					// countdownLong shows a running countdown.
					checkCurrentData = true;
				}

				// Powerball drawing day, 11:00 pm - 11:59 pm
				else if ((todayDayOfWeek == Calendar.MONDAY || todayDayOfWeek == Calendar.WEDNESDAY || todayDayOfWeek == Calendar.SATURDAY)
						&& (!draw2.nextDrawingDate.equals(draw2.drawingDate))
						&& isWithinTimeWindow(currentDate, "23:00", "23:59")) {
					checkCurrentData = true;
				}

				// check for results after drawings ... Mega Millions
				else if (minutes1 > 10
						&& ((todayDayOfWeek == Calendar.WEDNESDAY || todayDayOfWeek == Calendar.SATURDAY) && (draw1.nextDrawingDate
								.equals(draw1.drawingDate)))) {
					// Equal next and last dates is the state countdownLong shows as "PENDING", so
					// on Wednesday and Saturday results are rechecked at most every 10 minutes.
					checkCurrentData = true;
				}

				// Powerball, 00:20 am - 03:00 am
				else if (((todayDayOfWeek == Calendar.TUESDAY || todayDayOfWeek == Calendar.THURSDAY || todayDayOfWeek == Calendar.SUNDAY) && (draw2.nextDrawingDate
						.equals(draw2.drawingDate)))
						&& isWithinTimeWindow(currentDate, "00:20", "03:00")) {
					checkCurrentData = true;
				}

				// if current jackpot is over 300 million
				else if (minutes1 > 60
						&& isWithinTimeWindow(currentDate, "11:00", "20:00")
						&& hasJackpotOver(300)) {
					// hasJackpotOver(300) loads both draws again and compares each jackpot with
					// 300,000,000.
					checkCurrentData = true;
				}

				if (checkCurrentData) {
					updateNeeded = true;
				}
			} catch (Exception exd) {
			}
		}

		Log.i("lottoupdate", updateNeeded ? "YES" : "NO");

		return updateNeeded;

	}

	/**
	 * Finds the payout for a key such as "4 + 1" in pcParsed, rows split by "}" and fields by "|":
	 * fields 0 and 1 form the key, field 4 is the base payout and field 5, if present and not "-",
	 * the payout with the option played. Example: row "4|1|a|b|$500|$1,000" gives "$1,000" for key
	 * "4 + 1" with the option played outside "CA", and "$500" without the option or in "CA". Text
	 * before the first "}" is skipped, and "$0" means no row matched.
	 */
	public String lookupPayout(String searchText, String pcParsed, boolean isOptionPlayed) {
		// parse the payout string
		String searchValue = "";
		String[] strSplitArray = pcParsed.split("\\}");

		String[] rowArray;
		for (int i = 1; i < strSplitArray.length; i++) {
			// get next row
			rowArray = strSplitArray[i].split("\\|");
			// A row with fewer than two fields, or a matched row with fewer than five, throws
			// ArrayIndexOutOfBoundsException to the caller.
			searchValue = rowArray[0] + " + " + rowArray[1];

			// check for match
			if (searchValue.equals(searchText)) {
				// return appropriate value
				if (!isOptionPlayed || getLocationState().equals("CA")
						|| rowArray.length <= 5) {
					// Reached without the option, in "CA", or when the row has no option field;
					// getLocationState is read only when the option is played and throws if the
					// stored location has no comma.
					return rowArray[4];
				} else {
					return (rowArray[5].equals("-")) ? rowArray[4] : rowArray[5];
				}
			}
		}

		// return zero if no match is found
		return "$0";
	}

	/**
	 * Moves the ticket at fromPosition to toPosition by first inserting it again and then removing
	 * the original, each index shifted to allow for the other step. Example: 0 to 2 in [A,B,C,D]
	 * inserts at 3, giving [A,B,C,A,D], then removes index 0, giving [B,C,A,D]; 2 to 0 inserts at
	 * 0, giving [C,A,B,C,D], then removes index 3, giving [C,A,B,D]. saveNumbersList then rewrites
	 * the files in the new order; an index out of range is caught and gives false.
	 */
	public boolean moveNumberEntry(String lottoId, int fromPosition,
			int toPosition) {
		boolean wasResultOk = false;

		try {
			// get contents of saved number list
			ArrayList numbersList1 = loadMyNumbers(lottoId);

			// adjust list of numbers
			if (numbersList1 != null) {
				TicketResult numberEntry = (TicketResult) numbersList1
						.get(fromPosition);
				numbersList1
						.add(((toPosition > fromPosition) ? toPosition + 1
								: toPosition), numberEntry);
				numbersList1
						.remove(((toPosition < fromPosition) ? fromPosition + 1
								: fromPosition));

				// save number list
				wasResultOk = saveNumbersList(lottoId, numbersList1);
			}
		} catch (Throwable ex1) {
		}

		return wasResultOk;
	}

	/**
	 * Moves section labelId to positionId among the sections labelled "1" to "4" and shifts the
	 * sections in between by one to close the gap. Example: moving from 4 to 2 puts the sections
	 * at 2 and 3 on 3 and 4; moving from 1 to 3 puts those at 2 and 3 on 1 and 2. Returns false
	 * when the position does not change or anything throws.
	 */
	public boolean setSectionPosition(String labelId, Integer positionId) {
		boolean retVal = false;

		try {
			// get current drawing section
			DrawingSummary sectionDraw = loadSection(labelId);

			Integer oldPosition = sectionDraw.count;
			if (oldPosition == positionId) {
				return false;
			}

			// set count to new position and move section
			sectionDraw.count = positionId;
			saveSection(sectionDraw);

			// adjust positions of remaining sections
			for (int i = 1; i <= 4; i++) {
				// loadSection gives label i, shown, at position i when nothing is stored for it,
				// so all four sections take part even before they were first saved.
				DrawingSummary nextSectionDraw = loadSection(String.valueOf(i));
				String nextSectionLabel = nextSectionDraw.label;

				// The moved section is skipped because its new position is already saved; sections
				// outside the span between the old and new positions keep theirs but are saved
				// again.
				if (!labelId.equals(nextSectionLabel)) {
					// if oldPosition > sectionDraw.count then

					if ((oldPosition > positionId)
							&& (nextSectionDraw.count < oldPosition)
							&& (nextSectionDraw.count >= positionId)) {
						nextSectionDraw.count = nextSectionDraw.count + 1;
					}

					// if oldPosition < sectionDraw.count then
					else if ((oldPosition < positionId)
							&& (nextSectionDraw.count > oldPosition)
							&& (nextSectionDraw.count <= positionId)) {
						nextSectionDraw.count = nextSectionDraw.count - 1;
					}

					saveSection(nextSectionDraw);
				}
			}

			retVal = true;
		} catch (Throwable ex1) {
		}
		return retVal;
	}

	/**
	 * Completes the dash-separated numbers already picked to count distinct values drawn uniformly
	 * from minimum..maximum, then sorts numerically and joins with dashes: "5-12" with 1..69 and
	 * count 5 could become "5-12-20-33-61". The loop runs until count distinct values exist, so
	 * count must not exceed maximum - minimum + 1; values already given are kept without a range
	 * check, even beyond count.
	 */
	public String generateRandomNumbers(int minimum, int maximum, int count,
			String numbers) {
		List list = new ArrayList();
		if (numbers.length() > 0) {
			for (String number : numbers.split("-")) {
				list.add(Integer.valueOf(number));
			}
		}

		Random rn = new Random();
		int range = maximum - minimum + 1;
		int random;

		while (list.size() < count) {
			random = rn.nextInt(range) + minimum;
			// The int is boxed for contains, so it matches the Integer values parsed from the
			// input.
			if (!list.contains(random)) {
				list.add(random);
			}
		}

		Collections.sort(list);
		return TextUtils.join("-", list);
	}

	/**
	 * number is a String, so remove(Object) deletes the first element with equal text: "7" does
	 * not remove "07", and absent text leaves the list unchanged.
	 */
	public String removeNumber(String numbers, String number) {
		if (numbers.length() > 0) {
			List list = new ArrayList();
			list.addAll(Arrays.asList(numbers.split("-")));
			list.remove(number);
			return TextUtils.join("-", list);
		} else {
			return "";
		}
	}

	/**
	 * Keeps a single "lottoId,startDate,endDate" entry in default preferences, replacing the one
	 * of any lotto; getLastDrawDate reads it back by position. Empty dates are stored as empty
	 * fields.
	 */
	public void saveLastDrawDates(String lottoId, String startDate,
			String endDate) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Editor prefsEditor1 = prefs.edit();
		String dateArray = lottoId + "," + startDate + "," + endDate;
		prefsEditor1.putString("lastDrawDates", dateArray);
		prefsEditor1.commit();
	}

	/**
	 * Returns a note when inputDate, month-day-year with dashes, is not a drawing weekday for the
	 * lotto, and an empty string when it is or the id is neither "1" nor "2". validateMyNumbers
	 * counts any note as an invalid date. For lotto "2" the allowed weekdays depend on whether the
	 * date falls before a fixed switch date.
	 */
	public String getDrawDayNote(String id, String inputDate) {
		SimpleDateFormat simpleFormat = null;

		String dayNote = "";

		Calendar c = Calendar.getInstance();
		// The weekday comes from parseDate in the device time zone; an unreadable date gives null,
		// and setTime then throws to the caller.
		c.setTime(parseDate(inputDate));
		int currentDay = c.get(Calendar.DAY_OF_WEEK);

		// validate Mega Millions dates Tuesday, Friday
		if (id.equals("1")) {
			// These are Calendar.TUESDAY and Calendar.FRIDAY, since Calendar numbers the days from
			// SUNDAY = 1.
			if (currentDay != 3 && currentDay != 6) {
				dayNote = "Mega Millions drawings are held on Tuesday and Friday.";
			}
		}

		// validate Powerball dates Monday, Wednesday, Saturday
		else if (id.equals("2")) {
			// The midnight suffix fits the pattern below, built as in isBeforePowerballChange; a
			// parse failure is caught and leaves no note.
			inputDate = inputDate + " 12:00 AM";

			try {
				simpleFormat = new SimpleDateFormat("M-d-yyyy HH:mm a",
						Locale.US);

				Date dateValue1 = simpleFormat.parse(inputDate);
				Date dateValue2 = simpleFormat.parse("8-23-2021 12:00 AM");
				if (dateValue1.compareTo(dateValue2) < 0) {
					// The empty statement marks an allowed day, so no note is set.
					if ((currentDay == Calendar.WEDNESDAY || currentDay == Calendar.SATURDAY)) {
						;
					} else {
						dayNote = "Powerball drawings are held on Wednesday and Saturday before 8/23/2021.";
					}

				} else {
					if ((currentDay == Calendar.MONDAY || currentDay == Calendar.WEDNESDAY || currentDay == Calendar.SATURDAY)) {
						;
					} else {
						dayNote = "Powerball drawings are held on Monday, Wednesday and Saturday.";
					}
				}
			} catch (Exception ex2) {
			}
		}

		return dayNote;
	}

	/**
	 * Replaces the whole "myNotifications" file with the given settings, then sets
	 * "isNotificationsDirty" to "1" in default preferences. The flag is written only after the
	 * commit, and a null settings object throws inside the try, which returns false.
	 */
	public boolean saveNotificationSettings(NotificationSettings notificationSettings) {
		boolean retVal = false;
		Editor prefsEditor1;

		try {
			// save settings to shared preferences
			SharedPreferences myPrefs1 = context.getSharedPreferences(
					"myNotifications", Activity.MODE_PRIVATE);

			prefsEditor1 = myPrefs1.edit();
			// clear is applied before the puts on commit, so the file afterward holds only these
			// nine values.
			prefsEditor1.clear();

			prefsEditor1.putString("uid", notificationSettings.uid);
			prefsEditor1.putString("notificationId", notificationSettings.notificationId);
			prefsEditor1.putBoolean("news", notificationSettings.news);
			prefsEditor1.putBoolean("mmDrawing", notificationSettings.mmDrawing);
			prefsEditor1.putBoolean("mmJackpot", notificationSettings.mmJackpot);
			prefsEditor1.putInt("mmJackpotValue", notificationSettings.mmJackpotValue);
			prefsEditor1.putBoolean("pbDrawing", notificationSettings.pbDrawing);
			prefsEditor1.putBoolean("pbJackpot", notificationSettings.pbJackpot);
			prefsEditor1.putInt("pbJackpotValue", notificationSettings.pbJackpotValue);

			prefsEditor1.commit();
			retVal = true;

			setStringPref("isNotificationsDirty", "1");

		} catch (Throwable ex1) {
		}

		return retVal;

	}

	public void clearAllPreferences() {
		String[] lottoId = new String[2];
		lottoId[0] = "1";
		lottoId[1] = "2";

		SharedPreferences mSharedPreferences4;
		Editor mEditor4;
		int lottoIdLength = lottoId.length;
		// Clears the files named by lotto id, and by lotto id + "_00" to "_19", for ids "1" and "2".
		// Saved ticket files and default preferences are left untouched.
		for (int i = 0; i < lottoIdLength; i++) {
			// clear draws
			mSharedPreferences4 = context.getSharedPreferences(
					lottoId[i], Activity.MODE_PRIVATE);
			mEditor4 = mSharedPreferences4.edit();
			mEditor4.clear();
			mEditor4.commit();

			// clear numbered draw files
			for (int j = 0; j < 20; j++) {
				// Names are zero-padded: j = 3 gives "1_03" and j = 12 gives "1_12", the same
				// names loadPrimaryDraws and loadSecondaryDraws read.
				mSharedPreferences4 = context.getSharedPreferences(lottoId[i]
						+ (j < 10 ? "_0" : "_") + String.valueOf(j), Activity.MODE_PRIVATE);
				mEditor4 = mSharedPreferences4.edit();
				mEditor4.clear();
				mEditor4.commit();
			}
		}
	}

	/**
	 * Validates a ticket against the stored draw of its lotto and, if it passes, saves it and
	 * shows a toast; returns "" on success or for null input, otherwise newline-separated
	 * messages. Checks run in order: ball count and bonus presence, presence and weekdays of the
	 * date range, then number ranges, which run only when nothing failed before and end with an
	 * info text from string resources.
	 */
	public String validateMyNumbers(TicketResult myNumbers) {
		String errorMessage = "An error has occurred. Try again later.";

		if (myNumbers != null) {
			try {
				// get drawing
				Drawing draw = loadDraw(myNumbers.drawName);

				// if draw is null, just get out of here
				if (draw == null) {
					return errorMessage;
				}

				// check for number of balls
				if (myNumbers.numbers.split("-").length != draw.numberBallCount
						|| myNumbers.bonusNumber.length() == 0) {
					// Example: with numberBallCount 5, "1-2-3-4" has four parts and fails, as does
					// an empty bonus.
					errorMessage = "Missing numbers.";
				} else {
					errorMessage = "";
				}

				// check for dates
				if (myNumbers.showDateRange
						&& (myNumbers.startDate.length() == 0 || myNumbers.endDate
								.length() == 0)) {
					// Messages are joined by one newline; the first gets none.
					if (errorMessage.length() > 0) {
						errorMessage += "\n";
					}
					errorMessage += "Missing draw date range.";
				} else if (myNumbers.showDateRange) {
					// getDrawDayNote returns a note only for a wrong weekday, so any note marks
					// the date invalid.
					if (getDrawDayNote(draw.lottoId, myNumbers.startDate).length() > 0) {
						if (errorMessage.length() > 0) {
							errorMessage += "\n";
						}
						errorMessage += "Invalid start date.";
					}

					if (getDrawDayNote(draw.lottoId, myNumbers.endDate)
							.length() > 0) {
						if (errorMessage.length() > 0) {
							errorMessage += "\n";
						}
						errorMessage += "Invalid end date.";
					}
				}

				// check for Powerball valid numbers with drawing date
				if (draw.lottoId.equals("2") && errorMessage.length() == 0) {
					// With a date range the limits are fixed pairs chosen by where the dates sit
					// against the cutoff; without one they come from the stored draw's
					// numberBallMax and specialBallMax1.
					if (myNumbers.showDateRange) {
						// A one-day range uses one pair: 59 and 35 before the lotto "2" cutoff, 69
						// and 26 from it on.
						if (myNumbers.startDate.equals(myNumbers.endDate)) {
							if (isBeforePowerballChange(myNumbers.startDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 59) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 35) == false) {
									errorMessage = "Invalid numbers with draw date.";
								}
							} else {
								if (allNumbersInRange(myNumbers.numbers, 1, 69) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 26) == false) {
									errorMessage = "Invalid numbers with draw date.";
								}
							}
						} else {
							if (isBeforePowerballChange(myNumbers.startDate)
									&& isBeforePowerballChange(myNumbers.endDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 59) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 35) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							} else if (!isBeforePowerballChange(myNumbers.startDate)
									&& !isBeforePowerballChange(myNumbers.endDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 69) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 26) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							} else {
								// A range spanning the cutoff allows only numbers valid under both
								// pairs, the smaller limit of each: 59 for main numbers and 26 for
								// the bonus.
								if (allNumbersInRange(myNumbers.numbers, 1, 59) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 26) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							}
						}

					} else {

						// check for Powerball valid numbers on now
						if (allNumbersInRange(myNumbers.numbers, 1,
								draw.numberBallMax) == false
								|| allNumbersInRange(myNumbers.bonusNumber, 1,
										draw.specialBallMax1) == false) {
							errorMessage = "Invalid numbers.";
						}
					}

					if (errorMessage.length() > 0) {
						// Two newlines separate the failure message from the info text.
						errorMessage += "\n\n"
								+ context.getResources().getString(StringRes.powerballNumbersInfo);
					}

					// Runs once the range checks are done, whatever they found, and its message
					// follows any of theirs.
					if (!isDoublePlayAvailable(myNumbers.startDate,
							myNumbers.endDate) && myNumbers.doublePlay) {
						if (errorMessage.length() > 0) {
							errorMessage += "\n\n";
						}
						errorMessage += "Double Play is not available in draw date range. It started on 8/23/2021.";
					}

				}

				// check for Mega Millions valid numbers with drawing date
				else if (draw.lottoId.equals("1")
						&& errorMessage.length() == 0) {
					if (myNumbers.showDateRange) {
						if (myNumbers.startDate.equals(myNumbers.endDate)) {
							// Lotto "1" follows the same scheme with 75 and 15 before its cutoff
							// and 70 and 25 from it on.
							if (isBeforeMegaMillionsChange(myNumbers.startDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 75) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 15) == false) {
									errorMessage = "Invalid numbers with draw date.";
								}
							} else {
								if (allNumbersInRange(myNumbers.numbers, 1, 70) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 25) == false) {
									errorMessage = "Invalid numbers with draw date.";
								}
							}
						} else {

							if (isBeforeMegaMillionsChange(myNumbers.startDate)
									&& isBeforeMegaMillionsChange(myNumbers.endDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 75) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 15) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							} else if (!isBeforeMegaMillionsChange(myNumbers.startDate)
									&& !isBeforeMegaMillionsChange(myNumbers.endDate)) {
								if (allNumbersInRange(myNumbers.numbers, 1, 70) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 25) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							} else {
								// Spanning the cutoff keeps the smaller limit of each pair: 70 for
								// main numbers and 15 for the bonus.
								if (allNumbersInRange(myNumbers.numbers, 1, 70) == false
										|| allNumbersInRange(
												myNumbers.bonusNumber, 1, 15) == false) {
									errorMessage = "Invalid numbers with draw dates.";
								}
							}
						}
					} else {

						// check for Mega Millions valid numbers on now
						if (allNumbersInRange(myNumbers.numbers, 1,
								draw.numberBallMax) == false
								|| allNumbersInRange(myNumbers.bonusNumber, 1,
										draw.specialBallMax1) == false) {
							errorMessage = "Invalid numbers.";
						}
					}

					if (errorMessage.length() > 0) {
						errorMessage += "\n\n"
								+ context.getResources().getString(StringRes.megaMillionsNumbersInfo);
					}
				}

				if (errorMessage.length() == 0) {
					int tagValue5 = myNumbers.ticketCount;
					// A negative ticketCount marks a new ticket: it takes the current count as its
					// index and the count grows by one. Example: with 3 saved tickets the new one
					// goes to file index 3 and the count becomes 4.
					if (tagValue5 < 0) {
						// new entry goes after the existing ones; increment counter
						tagValue5 = getNumberCount(myNumbers.drawName);
						setNumberCount(myNumbers.drawName, tagValue5 + 1);

						// display message
						Toast myToast = Toast.makeText(context, "My numbers added.", Toast.LENGTH_SHORT);
						// Toast.makeText needs a thread with a Looper, so callers must run on one
						// such as the UI thread.
						myToast.show();
					} else {
						// display message
						Toast myToast = Toast.makeText(context, "My numbers updated.", Toast.LENGTH_SHORT);
						myToast.show();
					}

					// save SharedPreferences
					SharedPreferences mSharedPreferences3 = context
							.getSharedPreferences("myNumbers" + myNumbers.drawName
									+ "_" + String.valueOf(tagValue5),
									Activity.MODE_PRIVATE);
					// Keys differ from field names (numberoption holds specialHit, isjackpot holds
					// pending, isexpired holds drawn, matchtext and matchpayout hold matchedCount
					// and matchedBonus), and saveNumbersList, loadMyNumbers and loadMyNumber use
					// the same mapping. Clearing first drops keys left from the ticket's earlier
					// save.
					Editor mEditor3 = mSharedPreferences3.edit();
					mEditor3.clear();
					mEditor3.putString("lottoid", myNumbers.drawName);
					mEditor3.putString("numbers", myNumbers.numbers);
					mEditor3.putBoolean("numberoption", myNumbers.specialHit);
					mEditor3.putBoolean("doubleplay", myNumbers.doublePlay);
					mEditor3.putString("numberspecial1", myNumbers.bonusNumber);
					mEditor3.putBoolean("expiration", myNumbers.showDateRange);
					mEditor3.putString("startdate", myNumbers.startDate);
					mEditor3.putString("enddate", myNumbers.endDate);

					mEditor3.putBoolean("isjackpot", myNumbers.pending);
					mEditor3.putBoolean("isexpired", myNumbers.drawn);
					mEditor3.putString("matchtext", myNumbers.matchedCount);
					mEditor3.putString("matchpayout", myNumbers.matchedBonus);
					mEditor3.putString("matchtext2", myNumbers.doublePlayNumbers);
					mEditor3.putString("matchpayout2",
							myNumbers.doublePlayResult);

					mEditor3.commit();

					// The change is flagged in default preferences, and this ticket's dates become
					// the last used range for getLastDrawDate, even when empty.
					setStringPref("isMyNumbersDirty", "1");
					saveLastDrawDates(myNumbers.drawName, myNumbers.startDate,
							myNumbers.endDate);

					errorMessage = "";
				}

			} catch (Exception ex1) {
				// An exception in the checks, such as NumberFormatException from a non-numeric
				// ball in allNumbersInRange, returns the generic message before anything is saved.
				return "An error has occurred. Try again later.";
			}
		} else {
			// A null ticket passes: the result is empty and nothing is saved.
			errorMessage = "";
		}

		return errorMessage;
	}

	/**
	 * Rewrites every ticket file of the lotto from the list in order: entry i goes to file index i
	 * and the count becomes the list size, whatever ticketCount each entry holds, which is how
	 * moves and deletions renumber tickets. Returns true only for a non-empty list; an empty list
	 * leaves the count at 0.
	 */
	public boolean saveNumbersList(String lottoId, ArrayList numbersList) {
		// Clearing first empties the files beyond the new list size and sets the count to 0 until
		// it is written below.
		clearLottoNumbers(lottoId);

		boolean wasResultOk = false;

		if (numbersList.size() > 0) {
			int i = 0;
			Iterator ii = numbersList.iterator();
			while (ii.hasNext()) {
				TicketResult nextNumber = (TicketResult) ii.next();

				// save entry
				SharedPreferences mSharedPreferences3 = context
						.getSharedPreferences("myNumbers" + lottoId + "_"
								+ String.valueOf(i).toString(),
								Activity.MODE_PRIVATE);
				Editor mEditor3 = mSharedPreferences3.edit();
				mEditor3.clear();
				mEditor3.putString("lottoid", nextNumber.drawName);
				mEditor3.putString("numbers", nextNumber.numbers);
				mEditor3.putBoolean("numberoption", nextNumber.specialHit);
				mEditor3.putBoolean("doubleplay", nextNumber.doublePlay);

				mEditor3.putString("numberspecial1", nextNumber.bonusNumber);
				mEditor3.putBoolean("expiration", nextNumber.showDateRange);
				mEditor3.putString("startdate", nextNumber.startDate);
				mEditor3.putString("enddate", nextNumber.endDate);

				mEditor3.putBoolean("isjackpot", nextNumber.pending);
				mEditor3.putBoolean("isexpired", nextNumber.drawn);
				mEditor3.putString("matchtext", nextNumber.matchedCount);
				mEditor3.putString("matchpayout", nextNumber.matchedBonus);
				mEditor3.putString("matchtext2", nextNumber.doublePlayNumbers);
				mEditor3.putString("matchpayout2", nextNumber.doublePlayResult);

				mEditor3.commit();

				// increment counter
				i++;
			}

			// save count
			setNumberCount(lottoId, numbersList.size());

			wasResultOk = true;

		} else {
			setNumberCount(lottoId, 0);
		}

		return wasResultOk;
	}

	/**
	 * True when the first date is on or before the second, both month-day-year with dashes. A date
	 * that parseDate cannot read becomes null and makes the call throw.
	 */
	public boolean isNotAfter(String dateValue1, String dateValue2) {
		Date date1 = parseDate(dateValue1);
		Date date2 = parseDate(dateValue2);
		return (!date1.after(date2));
	}

	/**
	 * Writes one section's label, visibility and position to "mySection<label>", replacing what
	 * was there, and returns false if anything throws, such as for a null summary.
	 */
	public boolean saveSection(DrawingSummary nextDrawingSection) {
		boolean retVal = false;
		Editor prefsEditor1;

		try {
			// save settings to shared preferences
			SharedPreferences myPrefs1 = context.getSharedPreferences(
					"mySection" + nextDrawingSection.label,
					Activity.MODE_PRIVATE);

			prefsEditor1 = myPrefs1.edit();
			prefsEditor1.clear();

			prefsEditor1.putString("section", nextDrawingSection.label);
			prefsEditor1.putBoolean("isShown", nextDrawingSection.enabled);
			prefsEditor1.putInt("position", nextDrawingSection.count);

			prefsEditor1.commit();
			retVal = true;

		} catch (Throwable ex1) {
		}

		return retVal;

	}

	/**
	 * Reads the whole stream as UTF-8 and joins its lines with the line breaks removed, so "a\nb"
	 * becomes "ab". The stream is closed even when reading fails, and a null stream gives an empty
	 * string.
	 */
	public String readStream(InputStream is) throws IOException {
		// read next content
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				// Get list content
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			} finally {
				is.close();
			}

			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Posts the stored notification settings as form data to the address in the notify_url string
	 * resource and stores any non-empty response body as the new uid. It sends nothing and returns
	 * false while notificationId has fewer than 100 characters, as with the empty default. It
	 * returns true once the request and the response read complete, even for an empty body, and
	 * false if anything throws.
	 */
	public boolean submitNotificationSettings() {
		boolean wasResultOk = false;
		OutputStreamWriter wr = null;

		try {
			NotificationSettings notificationSettings1 = loadNotificationSettings();
			if (notificationSettings1.notificationId.length() < 100) {
				return false;
			}

			// define settings string
			String settings1 = (notificationSettings1.news == true) ? "1" : "0";
			// The i field carries five comma-separated values: news flag, lotto "1" drawing flag,
			// mmJackpotValue, lotto "2" drawing flag and pbJackpotValue, e.g. "1,1,1,0,1" with
			// news on, lotto "2" drawing off and both values 1. The mmJackpot and pbJackpot flags
			// are not sent.
			settings1 += ",";
			settings1 += (notificationSettings1.mmDrawing == true) ? "1" : "0";
			settings1 += ",";
			settings1 += String.valueOf(notificationSettings1.mmJackpotValue);
			settings1 += ",";
			settings1 += (notificationSettings1.pbDrawing == true) ? "1" : "0";
			settings1 += ",";
			settings1 += String.valueOf(notificationSettings1.pbJackpotValue);

			String operatingSystem1 = Build.VERSION.RELEASE;
			String deviceName1 = getDeviceModel();

			URL url1 = new URL(
					context.getString(R.string.notify_url));
			// getLocationState throws when no comma-separated location is stored, which ends the
			// call with false.
			String data1 = "o=ANDROID&a=" + context.getString(StringRes.appName) + "&v="
					+ context.getString(StringRes.appVersion) + "&ov=" + operatingSystem1 + "&od=" + deviceName1
					+ "&l=" + getLocationState() + "&";
			data1 += "t=3&i=" + settings1 + "&n="
					+ notificationSettings1.notificationId + "&u="
					+ notificationSettings1.uid;

			// setDoOutput lets the connection send the written body, which an HTTP connection
			// sends as a POST.
			URLConnection conn = url1.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(data1);
			wr.flush();

			// Get the response
			InputSource inStrm = new InputSource(conn.getInputStream());
			// InputSource only carries the response stream; readStream reads it fully and closes
			// it.
			String xml = readStream(inStrm.getByteStream());

			// response holds the user id
			if (xml.length() > 0) {
				notificationSettings1.uid = xml;
				// saveNotificationSettings also marks the settings dirty, and the update time is
				// stamped only when that save succeeds.
				if (saveNotificationSettings(notificationSettings1)) {
					saveGcmUpdateTime();
				}
			}

			wasResultOk = true;

		} catch (Exception ex1) {
		} finally {
			// The writer is closed also when sending or reading the response fails.
			try {
				if (wr != null) wr.close();
			} catch (IOException ex2) {
			}
		}

		return wasResultOk;
	}

	/**
	 * Clears the list and saves it, which empties each ticket file and sets the count to 0.
	 * saveNumbersList reports false for an empty list, so the result is false, while the toast is
	 * shown whenever the list was loaded.
	 */
	public boolean clearAllNumbers(String lottoId) {
		boolean wasResultOk = false;
		ArrayList numbersList1 = loadMyNumbers(lottoId);

		// delete number entry
		if (numbersList1 != null) {
			numbersList1.clear();
			wasResultOk = saveNumbersList(lottoId, numbersList1);

			Toast myToast1 = Toast.makeText(context, "All my numbers deleted.",
					Toast.LENGTH_SHORT);
			myToast1.show();
		}

		return wasResultOk;
	}

	/**
	 * The count decides how many ticket files loadMyNumbers reads; files at or beyond it are
	 * ignored but not deleted.
	 */
	public void setNumberCount(String lottoId, int count1) {
		// save values in shared preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor prefsEditor1 = prefs.edit();
		prefsEditor1.putInt("myNumbers" + lottoId, count1);
		prefsEditor1.commit();
	}

	/**
	 * ticketCount is used as a list position: remove(int) drops that entry and saveNumbersList
	 * moves later tickets down one index. An index out of range throws to the caller, since
	 * nothing catches it here.
	 */
	public boolean deleteNumber(String lottoId, int ticketCount) {
		boolean wasResultOk = false;
		ArrayList numbersList1 = loadMyNumbers(lottoId);

		// delete number entry
		if (numbersList1 != null) {
			numbersList1.remove(ticketCount);
			wasResultOk = saveNumbersList(lottoId, numbersList1);

			Toast myToast1 = Toast.makeText(context, "My numbers deleted.",
					Toast.LENGTH_SHORT);
			myToast1.show();
		}

		return wasResultOk;
	}

	public void setStringPref(String prefId, String newValue) {
		// save values in shared preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor prefsEditor1 = prefs.edit();
		prefsEditor1.putString(prefId, newValue);
		prefsEditor1.commit();
	}

	public String reformatDate(String fromPattern, String toPattern,
			String dateStr) {
		// "c" (stand-alone day of week) exists only in Android's SimpleDateFormat; "E" gives the
		// same English text and also works on a plain JVM host.
		SimpleDateFormat from = new SimpleDateFormat(fromPattern.replace('c', 'E'), Locale.US);
		SimpleDateFormat to = new SimpleDateFormat(toPattern.replace('c', 'E'), Locale.US);
		String formattedDate = "";

		try {
			// Both formatters use the default time zone, so the date text survives the round trip;
			// a parse failure leaves the empty string, which callers either show or hand to a
			// parse that then fails.
			formattedDate = to.format(from.parse(dateStr));
		} catch (ParseException pe) {
		}

		return formattedDate;
	}

	public void setSelectedLottoId(int currentLottoId) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Editor prefsEditor1 = prefs.edit();
		prefsEditor1.putString("myLottoId", String.valueOf(currentLottoId));
		prefsEditor1.commit();

	}

	/**
	 * Avoids naming the maker twice: a model already starting with the upper-cased manufacturer,
	 * or an unknown or empty manufacturer, gives the model alone, otherwise "MAKER MODEL" in upper
	 * case.
	 */
	public String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER.toUpperCase();
		String model = Build.MODEL.toUpperCase();
		if (model.startsWith(manufacturer)
				|| manufacturer.equals("UNKNOWN")
				|| manufacturer.equals("")) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * Sorts numerically, not as text, and drops leading zeros: "10-2-07" becomes "2-7-10". A
	 * non-numeric part throws NumberFormatException.
	 */
	public String sortNumbers(String numbers) {
		if (numbers.length() > 0) {
			List list = new ArrayList();
			for (String number : numbers.split("-")) {
				list.add(Integer.valueOf(number));
			}

			Collections.sort(list);
			return TextUtils.join("-", list);
		} else {
			return "";
		}
	}

	/**
	 * Copies the fields a DrawRecord shares with a Drawing and sets index -1, while records from
	 * the numbered files get 0 to 19. Returns null for a null draw or one without lottoId.
	 */
	public DrawRecord toDrawRecord(Drawing draw) {
		DrawRecord record = new DrawRecord();
		try {
			if (draw != null) {
				record.index = -1;
				record.id = draw.id;
				record.lottoId = draw.lottoId;
				record.drawingDate = draw.drawingDate;
				record.jackpot = draw.jackpot;
				record.cashOption = draw.cashOption;
				record.numbers = draw.numbers;
				record.numberOption = draw.numberOption;
				record.numberSpecial1 = draw.numberSpecial1;
				record.numberSpecial2 = draw.numberSpecial2;
				record.winnerInfo = draw.winnerInfo;
				record.winnerDetails = draw.winnerDetails;
				record.notes = draw.notes;
				record.payouts = draw.payouts;
				record.drawingDate2 = draw.drawingDate2;
				record.jackpot2 = draw.jackpot2;
				record.cashOption2 = draw.cashOption2;
				record.numbers2 = draw.numbers2;
				record.numberOption2 = draw.numberOption2;
				record.numberSpecial12 = draw.numberSpecial12;
				record.numberSpecial22 = draw.numberSpecial22;
				record.winnerInfo2 = draw.winnerInfo2;
				record.winnerDetails2 = draw.winnerDetails2;
				record.notes2 = draw.notes2;
				record.payouts2 = draw.payouts2;
				if (record.lottoId == null) {
					return null;
				}
			} else {
				return null;
			}
		} catch (Throwable ex4) {
		}
		return record;
	}

	/**
	 * Reads files "<lottoId>_10" to "<lottoId>_19" as DrawRecords with index 10 to 19, continuing
	 * after loadPrimaryDraws. Files without lottoid are skipped, and an exception ends the loop
	 * but keeps the records read so far.
	 */
	public List loadSecondaryDraws(String lottoId) {
		List draws = new ArrayList();

		try {
			SharedPreferences mSharedPreferences;
			// "_1" followed by i supplies the second digit: i = 4 reads "2_14" for lotto "2".
			for (int i = 0; i <= 9; i++) {
				// get SharedPreferences file
				mSharedPreferences = context.getSharedPreferences(lottoId
						+ "_1" + String.valueOf(i).toString(),
						Activity.MODE_PRIVATE);

				if (mSharedPreferences != null) {
					// populate a Drawing with values from mSharedPreferences
					DrawRecord draw = new DrawRecord();
					draw.index = (i + 10);
					draw.id = Long.valueOf(mSharedPreferences.getString(
							"lottoid", "0"));
					draw.lottoId = mSharedPreferences.getString("lottoid", null);
					draw.drawingDate = mSharedPreferences.getString(
							"drawingdate", null);
					draw.jackpot = mSharedPreferences
							.getString("jackpot", null);
					draw.cashOption = mSharedPreferences.getString(
							"cashoption", null);
					draw.numbers = mSharedPreferences
							.getString("numbers", null);
					draw.numberOption = mSharedPreferences.getString(
							"numberoption", null);
					draw.numberSpecial1 = mSharedPreferences.getString(
							"numberspecial1", null);
					draw.numberSpecial2 = mSharedPreferences.getString(
							"numberspecial2", null);
					draw.winnerInfo = mSharedPreferences.getString("winnerinfo",
							null);
					draw.winnerDetails = mSharedPreferences.getString(
							"winnerdetails", null);
					draw.notes = mSharedPreferences.getString("notes", null);
					draw.payouts = mSharedPreferences.getString("payouts", null);
					draw.drawingDate2 = mSharedPreferences.getString(
							"drawingdate2", null);
					draw.jackpot2 = mSharedPreferences.getString("jackpot2",
							null);
					draw.cashOption2 = mSharedPreferences.getString(
							"cashoption2", null);
					draw.numbers2 = mSharedPreferences
							.getString("numbers2", null);
					draw.numberOption2 = mSharedPreferences.getString(
							"numberoption2", null);
					draw.numberSpecial12 = mSharedPreferences.getString(
							"numberspecial12", null);
					draw.numberSpecial22 = mSharedPreferences.getString(
							"numberspecial22", null);
					draw.winnerInfo2 = mSharedPreferences.getString(
							"winnerinfo2", null);
					draw.winnerDetails2 = mSharedPreferences.getString(
							"winnerdetails2", null);
					draw.notes2 = mSharedPreferences.getString("notes2", null);
					draw.payouts2 = mSharedPreferences.getString("payouts2",
							null);
					if (draw.lottoId != null) {
						draws.add(draw);

					}
				}
			}
		} catch (Throwable ex3) {
		}

		return draws;
	}

	/**
	 * Title-cases the first character after any whitespace and lower-cases the rest: "GRAND
	 * prize" becomes "Grand  Prize", spacing kept. Punctuation does not start a word, so
	 * "half-PRICE" becomes "Half-price"; null gives null.
	 */
	public String toTitleCase(String input) {
		if (input == null)
			return null;
		StringBuilder sb = new StringBuilder(input);
		final int sLen = sb.length();
		boolean upNext = true;
		char ch;
		for (int i = 0; i < sLen; i++) {
			ch = sb.charAt(i);
			if (Character.isWhitespace(ch)) {
				upNext = true;
			} else if (upNext) {
				sb.setCharAt(i, Character.toTitleCase(ch));
				upNext = false;
			} else {
				sb.setCharAt(i, Character.toLowerCase(ch));
			}
		}
		return sb.toString();
	}

	/**
	 * Scores each saved ticket of the lotto against one drawing record and returns a total for
	 * display: "*" with no saved tickets, a live jackpot ticket's payout text (with " *" added
	 * when other prizes were won too), or otherwise the dollar sum such as "$14". Match texts and
	 * payouts are written onto the loaded TicketResult objects only; nothing is saved here.
	 */
	public String calculateWinnings(DrawRecord draw) {
		List numberEntries = new ArrayList();
		numberEntries = loadMyNumbers(draw.lottoId);

		String lowestSpecialAmount;
		int regularWinningTotal = 0;

		if (numberEntries.size() > 0) {
			lowestSpecialAmount = "";
			Iterator jj = numberEntries.iterator();
			while (jj.hasNext()) {
				TicketResult numberEntry = (TicketResult) jj.next();

				numberEntry.doublePlayNumbers = "";
				numberEntry.matchedCount = "";
				numberEntry.doublePlayResult = "";
				numberEntry.matchedBonus = "";

				// count my numbers found in the winning numbers
				int winningCount = 0;
				if (numberEntry.numbers != null) {
					for (String number : numberEntry.numbers.split("-")) {
						// Each of my numbers counts once when its text appears in the winning
						// list.
						if (isNumberInList(number, draw.numbers)) {
							winningCount++;
						}
					}
				}

				// check if my special number matches winning special number
				int winningBonusCount = isNumberInList(numberEntry.bonusNumber,
						draw.numberSpecial1) ? 1 : 0;

				// lookup amount in payout table
				numberEntry.matchedCount = String.valueOf(winningCount)
						+ " + " + String.valueOf(winningBonusCount);
				// A key such as "3 + 1" (three main numbers and the special ball) selects the
				// payout row, and specialHit chooses the option column.
				numberEntry.matchedBonus = lookupPayout(numberEntry.matchedCount,
						draw.payouts, numberEntry.specialHit);
				// A payout equal to the draw's jackpot text, compared in upper case, flags the
				// ticket as a jackpot winner through pending.
				if (draw.jackpot.equals(numberEntry.matchedBonus.toUpperCase(Locale.US))) {
					numberEntry.pending = true;
				}

				// replace text for special ball
				numberEntry.matchedCount = String.valueOf(winningCount);
				// Display text: three main numbers with the special ball give "3 + MB" for lotto
				// "1" or "3 + PB" for lotto "2", the special ball alone gives "MB" or "PB", and no
				// special ball leaves the count, such as "3".
				if (winningBonusCount > 0) {
					if (winningCount > 0) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ " + ";
					} else {
						numberEntry.matchedCount = "";
					}

					if (draw.lottoId.equals("1")) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ "MB";
					} else if (draw.lottoId.equals("2")) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ "PB";
					}
				}

				// process double play
				if (numberEntry.doublePlay && draw.drawingDate2 != null && draw.numbers2 != null) {
					// Double Play is scored the same way against numbers2, numberSpecial12 and
					// payouts2, always without the option column.
					int doublePlayCount = 0;
					if (numberEntry.numbers != null && draw.numbers2.length() > 0) {
						for (String number : numberEntry.numbers.split("-")) {
							if (isNumberInList(number, draw.numbers2)) {
								doublePlayCount++;
							}
						}
					}

					int doublePlayBonusCount = isNumberInList(
							numberEntry.bonusNumber, draw.numberSpecial12) ? 1 : 0;

					// lookup amount in payout table
					numberEntry.doublePlayNumbers = String.valueOf(doublePlayCount)
							+ " + " + String.valueOf(doublePlayBonusCount);
					numberEntry.doublePlayResult = lookupPayout(
							numberEntry.doublePlayNumbers, draw.payouts2, false);

					// replace text for special ball
					numberEntry.doublePlayNumbers = String
							.valueOf(doublePlayCount);
					if (doublePlayBonusCount > 0) {
						if (doublePlayCount > 0) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ " + ";
						} else {
							numberEntry.doublePlayNumbers = "";
						}
						if (draw.lottoId.equals("1")) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ "MB";
						} else if (draw.lottoId.equals("2")) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ "PB";
						}
					}
				}

				// check if expired
				if (numberEntry.showDateRange) {

					String nextDrawingDate1 = reformatDate(
							"cccc, MMMM d, yyyy", "MM-dd-yyyy", draw.drawingDate);

					// A dated ticket counts only for drawings from startDate through endDate, both
					// included; the drawing date is first rewritten as MM-dd-yyyy so parseDate can
					// read it.
					numberEntry.drawn = !isNotAfter(numberEntry.startDate, nextDrawingDate1)
							|| !isNotAfter(nextDrawingDate1, numberEntry.endDate);
				}

				// check for numbers valid range (PowerBall)
				if (numberEntry.drawn == false
						&& draw.lottoId.equals("2")) {
					// Limits come from the stored current draw; numbersValidForPowerball swaps in
					// the older pair for drawings before its cutoff.
					Drawing currentDraw = loadDraw(draw.lottoId);
					if (!numbersValidForPowerball(
							numberEntry,
							reformatDate("cccc, MMMM d, yyyy",
									"MM-dd-yyyy", draw.drawingDate),
							currentDraw.numberBallMax, currentDraw.specialBallMax1)) {
						// An out-of-range ticket is marked drawn so it adds nothing below, with
						// "0" as its payouts.
						numberEntry.drawn = true;
						numberEntry.matchedCount = "Invalid Numbers - Out Of Range";
						numberEntry.matchedBonus = "0";
						numberEntry.doublePlayResult = "0";
						numberEntry.doublePlayNumbers = "";
					}
				}

				// add up winnings of drawings that are not expired
				if (numberEntry.drawn == false) {
					// check if is jackpot first
					if (numberEntry.pending == true) {
						// switch display to winnings
						lowestSpecialAmount = numberEntry.matchedBonus;
					} else {
						// add to winnings total
						regularWinningTotal = regularWinningTotal
								+ parseWinningsAmount(numberEntry.matchedBonus);
					}

					// calculate double play
					if ((numberEntry.doublePlay)
							&& (numberEntry.doublePlayResult.length() > 0)) {
						// add to winnings total
						regularWinningTotal = regularWinningTotal
								+ parseWinningsAmount(numberEntry.doublePlayResult);
					}
				}
			}

			// Only the last live jackpot ticket's text is kept. Example: a jackpot ticket plus
			// another ticket paying "$4" gives the jackpot text and " *"; without a jackpot, "$4"
			// and "$10" give "$14".
			if (lowestSpecialAmount.length() > 0) {
				if (regularWinningTotal > 0) {
					lowestSpecialAmount = lowestSpecialAmount + " *";
				}
			} else {
				// format winnings in easy-to-read local currency format
				lowestSpecialAmount = NumberFormat.getCurrencyInstance(Locale.US).format(regularWinningTotal);
				// The total is whole dollars, so NumberFormat's "$14.00" always loses its ".00"
				// here, giving "$14", while grouping such as "$1,234" stays.
				lowestSpecialAmount = lowestSpecialAmount.replace(".00", "");
			}

		} else {
			// if there are no numbers, show NA
			lowestSpecialAmount = "*";

		}

		return lowestSpecialAmount;
	}

	public void updateWidgetView(RemoteViews rv, int widgetType, int appWidgetId) {
		// Fills one widget's RemoteViews from the stored draw of the chosen lotto: name, optional
		// rays background, click targets, jackpot and next-drawing panels, last drawing date and
		// winning balls. The chosen draw must be stored, because a null draw throws at its first
		// use. Each call flips a per-widget preference, so the next-drawing text alternates
		// between the date and countdownShort.
		Drawing draw;

		// For types 0 to 7 the type acts as three bits. Bit 0 picks lotto "2" over "1", bit 1 adds the
		// rays background, and bit 2 hides the jackpot and countdown panels. Types above 7 show
		// lotto "1" with no rays background, and their panels are hidden.
		if (widgetType == 1 || widgetType == 3 || widgetType == 5 || widgetType == 7) {
			// Example: type 3 (binary 011) shows lotto "2" with rays and visible panels; type 6
			// (binary 110) shows lotto "1" with rays and hidden panels.
			draw = loadDraw("2");
		} else {
			draw = loadDraw("1");
		}

		if (widgetType == 2 || widgetType == 3 || widgetType == 6 || widgetType == 7) {
			// getIdentifier looks up a drawable named "starsraysbg" plus the lotto id and returns
			// 0 when none exists.
			int raysResId = context.getResources().getIdentifier(
					"starsraysbg" + draw.lottoId, "drawable",
					context.getPackageName());
			rv.setInt(ViewIdRes.widgetBackground, "setBackgroundResource", raysResId);
		}

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("lottoid", draw.lottoId);

		int flags = 0;
		// From Build.VERSION_CODES.S on, a PendingIntent must declare its mutability, hence
		// FLAG_IMMUTABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		}
		else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}

		// The widget type serves as the request code, so each variant keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT swaps in the latest lottoid extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetType,
				intent, flags);

		Log.d("widgetview", "updated: " + getLastUpdate());

		int resId1 = ViewIdRes.lottoName;

		// populate view with draw info
		rv.setTextViewText(resId1, draw.lottoName.toUpperCase());

		if (widgetType != 0 && widgetType != 1 && widgetType != 2 && widgetType != 3) {
			rv.setViewVisibility(ViewIdRes.jackpotPanel, View.GONE);
			rv.setViewVisibility(ViewIdRes.countdownPanel, View.GONE);
		} else {
			rv.setViewVisibility(ViewIdRes.jackpotPanel, View.VISIBLE);
			rv.setViewVisibility(ViewIdRes.countdownPanel, View.VISIBLE);

			rv.setOnClickPendingIntent(ViewIdRes.jackpotAmount, pendingIntent);

			// alternate between next drawing date and countdown
			resId1 = ViewIdRes.nextDrawText;
			String myCountdown = getStringPref("widgetCountdown"
					+ String.valueOf(appWidgetId));
			// An empty toggle shows the date and stores "1"; "1" shows the countdown and stores ""
			// again, so updates alternate.
			if (myCountdown.equals("")) {
				rv.setTextViewText(
						resId1,
						reformatDate("cccc, MMMM d, yyyy", "EEE MMM d",
								draw.nextDrawingDate).toUpperCase());

				setStringPref("widgetCountdown" + String.valueOf(appWidgetId),
						"1");
			} else {
				rv.setTextViewText(resId1, countdownShort(draw));

				setStringPref("widgetCountdown" + String.valueOf(appWidgetId),
						"");
			}

			resId1 = ViewIdRes.jackpotAmount;
			String cj = draw.currentJackpot;
			// Example: "$450 MILLION" shows "450" as the amount and "MILLION" as the unit; these
			// replacements match upper case only, unlike parseJackpotAmount.
			cj = cj.replace(" MILLION", "").replace(" BILLION", "")
					.replace("$", "");
			rv.setTextViewText(resId1, cj);

			resId1 = ViewIdRes.jackpotUnit;
			String cjx = "";
			// indexOf > 0 needs the word after some amount text; without either word the unit is
			// empty.
			if (draw.currentJackpot.indexOf("MILLION") > 0) {
				cjx = "MILLION";
			} else if (draw.currentJackpot.indexOf("BILLION") > 0) {
				cjx = "BILLION";
			}
			rv.setTextViewText(resId1, cjx);
		}

		rv.setOnClickPendingIntent(ViewIdRes.widgetRoot, pendingIntent);

		resId1 = ViewIdRes.drawingDate;

		rv.setTextViewText(
				resId1,
				reformatDate("cccc, MMMM d, yyyy", "EEE MMM d", draw.drawingDate)
						.toUpperCase());

		// Up to five main balls are filled, each with the drawable "ball" plus numberBallColor;
		// ball views beyond the available numbers are left untouched.
		if (draw.numbers != null) {
			String[] numbersFound = draw.numbers.split("-");

			int resId5;
			if (numbersFound.length > 0) {
				resId1 = ViewIdRes.ball1;
				resId5 = ViewIdRes.ball1;
				rv.setTextViewText(resId1, numbersFound[0]);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.numberBallColor, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);
			}
			if (numbersFound.length > 1) {
				resId1 = ViewIdRes.ball2;
				resId5 = ViewIdRes.ball2;
				rv.setTextViewText(resId1, numbersFound[1]);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.numberBallColor, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);
			}
			if (numbersFound.length > 2) {
				resId1 = ViewIdRes.ball3;
				resId5 = ViewIdRes.ball3;
				rv.setTextViewText(resId1, numbersFound[2]);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.numberBallColor, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);
			}
			if (numbersFound.length > 3) {
				resId1 = ViewIdRes.ball4;
				resId5 = ViewIdRes.ball4;
				rv.setTextViewText(resId1, numbersFound[3]);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.numberBallColor, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);
			}
			if (numbersFound.length > 4) {
				resId1 = ViewIdRes.ball5;
				resId5 = ViewIdRes.ball5;
				rv.setTextViewText(resId1, numbersFound[4]);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.numberBallColor, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);
			}

			// The special ball is shown only when its text is not empty, with the drawable "ball"
			// plus specialBallColor1.
			if (draw.numberSpecial1.length() > 0) {
				resId1 = ViewIdRes.specialBall;
				resId5 = ViewIdRes.specialBall;
				rv.setTextViewText(resId1, draw.numberSpecial1);

				int resId2 = context.getResources().getIdentifier(
						"ball" + draw.specialBallColor1, "drawable",
						context.getPackageName());
				rv.setInt(resId5, "setBackgroundResource", resId2);

				resId1 = ViewIdRes.specialBall;
				// resId5 now holds a colour resource id, chosen by lotto id for the special ball's
				// text.
				resId5 = (draw.lottoId.equals("2") ? ColorRes.powerballSpecialText
						: ColorRes.megaMillionsSpecialText);
				rv.setTextColor(resId1, context.getResources().getColor(resId5));
			}

		}
	}

	/**
	 * Reads files "<lottoId>_00" to "<lottoId>_09" as DrawRecords with index 0 to 9; files without
	 * lottoid are skipped, and an exception ends the loop with the records read so far.
	 */
	public List loadPrimaryDraws(String lottoId) {
		List draws = new ArrayList();

		try {
			SharedPreferences mSharedPreferences;
			// "_0" followed by i supplies the padded digit: i = 4 reads "1_04" for lotto "1".
			for (int i = 0; i <= 9; i++) {
				// get SharedPreferences file
				mSharedPreferences = context.getSharedPreferences(lottoId
						+ "_0" + String.valueOf(i).toString(),
						Activity.MODE_PRIVATE);

				if (mSharedPreferences != null) {
					// populate a Drawing with values from mSharedPreferences
					DrawRecord draw = new DrawRecord();
					draw.index = i;
					draw.id = Long.valueOf(mSharedPreferences.getString(
							"lottoid", "0"));
					draw.lottoId = mSharedPreferences.getString("lottoid", null);
					draw.drawingDate = mSharedPreferences.getString(
							"drawingdate", null);
					draw.jackpot = mSharedPreferences
							.getString("jackpot", null);
					draw.cashOption = mSharedPreferences.getString(
							"cashoption", null);
					draw.numbers = mSharedPreferences
							.getString("numbers", null);
					draw.numberOption = mSharedPreferences.getString(
							"numberoption", null);
					draw.numberSpecial1 = mSharedPreferences.getString(
							"numberspecial1", null);
					draw.numberSpecial2 = mSharedPreferences.getString(
							"numberspecial2", null);
					draw.winnerInfo = mSharedPreferences.getString("winnerinfo",
							null);
					draw.winnerDetails = mSharedPreferences.getString(
							"winnerdetails", null);
					draw.notes = mSharedPreferences.getString("notes", null);
					draw.payouts = mSharedPreferences.getString("payouts", null);
					draw.drawingDate2 = mSharedPreferences.getString(
							"drawingdate2", null);
					draw.jackpot2 = mSharedPreferences.getString("jackpot2",
							null);
					draw.cashOption2 = mSharedPreferences.getString(
							"cashoption2", null);
					draw.numbers2 = mSharedPreferences
							.getString("numbers2", null);
					draw.numberOption2 = mSharedPreferences.getString(
							"numberoption2", null);
					draw.numberSpecial12 = mSharedPreferences.getString(
							"numberspecial12", null);
					draw.numberSpecial22 = mSharedPreferences.getString(
							"numberspecial22", null);
					draw.winnerInfo2 = mSharedPreferences.getString(
							"winnerinfo2", null);
					draw.winnerDetails2 = mSharedPreferences.getString(
							"winnerdetails2", null);
					draw.notes2 = mSharedPreferences.getString("notes2", null);
					draw.payouts2 = mSharedPreferences.getString("payouts2",
							null);
					if (draw.lottoId != null) {
						draws.add(draw);
					}
				}
			}
		} catch (Throwable ex3) {
		}

		return draws;
	}

	/**
	 * Same conversion as parseWinningsAmount, except that the empty string, not "*", gives 0:
	 * "$450 Million" gives 450000000. Null input throws.
	 */
	public int parseJackpotAmount(String inputString) {
		int jackpotAmount = 0;

		if (inputString.equals("")) {
			return 0;
		}

		// clean up string and remove dollar sign and commas
		inputString = inputString.replace("$", "");
		inputString = inputString.replace(",", "");

		// split into components
		String amountFormat = inputString.toLowerCase(Locale.US);

		// if million, calculate in millions
		if (amountFormat.contains("million")) {
			amountFormat = amountFormat.replace("million", "");
			amountFormat = amountFormat.trim();
			float amountValue = Float.valueOf(amountFormat);
			amountValue *= 1000000;
			jackpotAmount = (int) amountValue;
		}

		// if billion, calculate in billions
		else if (amountFormat.contains("billion")) {
			amountFormat = amountFormat.replace("billion", "");
			amountFormat = amountFormat.trim();
			float amountValue = Float.valueOf(amountFormat);
			amountValue *= 1000000000;
			jackpotAmount = (int) amountValue;
		}

		// other wise do a straight conversion
		else {
			jackpotAmount = Integer.valueOf(amountFormat);
		}

		return jackpotAmount;
	}

	/**
	 * Reads the "lottoId,startDate,endDate" entry written by saveLastDrawDates: position 1 gives
	 * the start and 2 the end, only when the stored id equals lottoId, otherwise "". split drops
	 * trailing empty strings, so the default ",," yields an empty array and "1,," yields just "1";
	 * the index error is caught and gives "".
	 */
	public String getLastDrawDate(String lottoId, int position) {
		String retVal = "";

		try {
			// get date array from preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String dateString = prefs.getString("lastDrawDates", ",,");
			String[] dateArray = dateString.split(",");

			// return appropriate date
			String nextDate = dateArray[position];
			retVal = lottoId.equals(dateArray[0]) ? nextDate : "";

		} catch (Throwable ex1) {
		}

		return retVal;
	}

	/**
	 * The default "Updating" is the value needsUpdate treats as no update needed.
	 */
	public String getLastUpdate() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString("myLastUpdate", "Updating");
	}

	public String getLocationState() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the second comma-separated field of "myLocation", getLocationCity returning the
		// first; with nothing stored, "" splits into one element and index 1 throws
		// ArrayIndexOutOfBoundsException.
		return prefs.getString("myLocation", "").split(",")[1];
	}

	public String getLocationCity() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// An empty stored value splits into one empty element, so this gives "".
		return prefs.getString("myLocation", "").split(",")[0];
	}

	/**
	 * Builds a Drawing from the preferences file named exactly by the lotto id, such as "1".
	 * Returns null when no lottoid is stored or anything throws, for example a non-numeric lottoid
	 * in Long.valueOf or a key holding a value of another type; callers such as needsUpdate and
	 * updateWidgetView use the result directly.
	 */
	public Drawing loadDraw(String lottoId) {
		try {
			// get SharedPreferences file
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences(lottoId, Activity.MODE_PRIVATE);

			if (mSharedPreferences != null) {
				// populate a Drawing with values from mSharedPreferences
				Drawing draw = new Drawing();
				draw.id = Long.valueOf(mSharedPreferences.getString("lottoid",
						"0"));
				draw.lottoId = mSharedPreferences.getString("lottoid", null);
				draw.lottoName = mSharedPreferences.getString("lottoname", null);
				draw.location = mSharedPreferences.getString("location", null);
				draw.description = mSharedPreferences.getString("description",
						null);
				draw.backgroundImage = mSharedPreferences.getString(
						"backgroundimage", null);
				draw.nextDrawingDate = mSharedPreferences.getString(
						"nextdrawingdate", null);
				draw.currentJackpot = mSharedPreferences.getString(
						"currentjackpot", null);
				draw.currentCashOption = mSharedPreferences.getString(
						"currentcashoption", null);
				draw.numberBallColor = mSharedPreferences.getString(
						"numberballcolor", null);
				draw.numberBallCount = mSharedPreferences.getInt(
						"numberballcount", 0);
				draw.numberBallMax = mSharedPreferences.getInt("numberballmax",
						0);
				draw.numberBallMin = mSharedPreferences.getInt("numberballmin",
						0);
				draw.specialLabel1 = mSharedPreferences.getString(
						"speciallabel1", null);
				draw.specialBallColor1 = mSharedPreferences.getString(
						"specialballcolor1", null);
				draw.specialBallMax1 = mSharedPreferences.getInt(
						"specialballmax1", 0);
				draw.specialBallMin1 = mSharedPreferences.getInt(
						"specialballmin1", 0);
				draw.specialLabel2 = mSharedPreferences.getString(
						"speciallabel2", null);
				draw.specialBallColor2 = mSharedPreferences.getString(
						"specialballcolor2", null);
				draw.specialBallMax2 = mSharedPreferences.getInt(
						"specialballmax2", 0);
				draw.specialBallMin2 = mSharedPreferences.getInt(
						"specialballmin2", 0);
				draw.lottoInfo = mSharedPreferences.getString("lottoinfo", null);
				draw.showLogo = mSharedPreferences.getString("showlogo", null);
				draw.drawingDate = mSharedPreferences.getString("drawingdate",
						null);
				draw.jackpot = mSharedPreferences.getString("jackpot", null);
				draw.cashOption = mSharedPreferences.getString("cashoption",
						null);
				draw.numbers = mSharedPreferences.getString("numbers", null);
				draw.numberOption = mSharedPreferences.getString("numberoption",
						null);
				draw.numberSpecial1 = mSharedPreferences.getString(
						"numberspecial1", null);
				draw.numberSpecial2 = mSharedPreferences.getString(
						"numberspecial2", null);
				draw.winnerInfo = mSharedPreferences
						.getString("winnerinfo", null);
				draw.winnerDetails = mSharedPreferences.getString(
						"winnerdetails", null);
				draw.notes = mSharedPreferences.getString("notes", null);
				draw.payouts = mSharedPreferences.getString("payouts", null);
				draw.drawingDate2 = mSharedPreferences.getString("drawingdate2",
						null);
				draw.jackpot2 = mSharedPreferences.getString("jackpot2", null);
				draw.cashOption2 = mSharedPreferences.getString("cashoption2",
						null);
				draw.numbers2 = mSharedPreferences.getString("numbers2", null);
				draw.numberOption2 = mSharedPreferences.getString(
						"numberoption2", null);
				draw.numberSpecial12 = mSharedPreferences.getString(
						"numberspecial12", null);
				draw.numberSpecial22 = mSharedPreferences.getString(
						"numberspecial22", null);
				draw.winnerInfo2 = mSharedPreferences.getString("winnerinfo2",
						null);
				draw.winnerDetails2 = mSharedPreferences.getString(
						"winnerdetails2", null);
				draw.notes2 = mSharedPreferences.getString("notes2", null);
				draw.payouts2 = mSharedPreferences.getString("payouts2", null);
				if (draw.lottoId != null) {
					return draw;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Throwable ex2) {
			return null;
		}
	}

	/**
	 * Same scoring as calculateWinnings but against a full Drawing, taking the ball limits for the
	 * range check from that drawing instead of reloading the stored draw, and logging the result.
	 */
	public String calculateTotalWinnings(Drawing draw) {
		List numberEntries2 = new ArrayList();
		numberEntries2 = loadMyNumbers(draw.lottoId);

		String lowestSpecialAmount;
		int regularWinningTotal = 0;

		if (numberEntries2.size() > 0) {
			lowestSpecialAmount = "";
			Iterator jj = numberEntries2.iterator();
			while (jj.hasNext()) {
				TicketResult numberEntry = (TicketResult) jj.next();

				numberEntry.doublePlayNumbers = "";
				numberEntry.matchedCount = "";
				numberEntry.doublePlayResult = "";
				numberEntry.matchedBonus = "";

				// count my numbers found in the winning numbers
				int winningCount = 0;
				if (numberEntry.numbers != null) {
					for (String number : numberEntry.numbers.split("-")) {
						if (isNumberInList(number, draw.numbers)) {
							winningCount++;
						}
					}
				}

				// check if my special number matches winning special number
				int winningBonusCount = isNumberInList(numberEntry.bonusNumber,
						draw.numberSpecial1) ? 1 : 0;

				// lookup amount in payout table
				numberEntry.matchedCount = String.valueOf(winningCount)
						+ " + " + String.valueOf(winningBonusCount);
				numberEntry.matchedBonus = lookupPayout(numberEntry.matchedCount,
						draw.payouts, numberEntry.specialHit);
				if (draw.jackpot.equals(numberEntry.matchedBonus.toUpperCase(Locale.US))) {
					numberEntry.pending = true;
				}

				// replace text for special ball
				numberEntry.matchedCount = String.valueOf(winningCount);
				if (winningBonusCount > 0) {
					if (winningCount > 0) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ " + ";
					} else {
						numberEntry.matchedCount = "";
					}
					if (draw.lottoId.equals("1")) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ "MB";
					} else if (draw.lottoId.equals("2")) {
						numberEntry.matchedCount = numberEntry.matchedCount
								+ "PB";
					}
				}

				// process double play
				if (numberEntry.doublePlay && draw.drawingDate2 != null && draw.numbers2 != null) {
					int doublePlayCount = 0;
					if (numberEntry.numbers != null && draw.numbers2.length() > 0) {
						for (String number : numberEntry.numbers.split("-")) {
							if (isNumberInList(number, draw.numbers2)) {
								doublePlayCount++;
							}
						}
					}

					int doublePlayBonusCount = isNumberInList(
							numberEntry.bonusNumber, draw.numberSpecial12) ? 1 : 0;

					// lookup amount in payout table
					numberEntry.doublePlayNumbers = String.valueOf(doublePlayCount)
							+ " + " + String.valueOf(doublePlayBonusCount);
					numberEntry.doublePlayResult = lookupPayout(
							numberEntry.doublePlayNumbers, draw.payouts2, false);

					// replace text for special ball
					numberEntry.doublePlayNumbers = String
							.valueOf(doublePlayCount);
					if (doublePlayBonusCount > 0) {
						if (doublePlayCount > 0) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ " + ";
						} else {
							numberEntry.doublePlayNumbers = "";
						}
						if (draw.lottoId.equals("1")) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ "MB";
						} else if (draw.lottoId.equals("2")) {
							numberEntry.doublePlayNumbers = numberEntry.doublePlayNumbers
									+ "PB";
						}
					}
				}

				// check if expired
				if (numberEntry.showDateRange) {

					String nextDrawingDate1 = reformatDate(
							"cccc, MMMM d, yyyy", "MM-dd-yyyy", draw.drawingDate);

					numberEntry.drawn = !isNotAfter(numberEntry.startDate, nextDrawingDate1)
							|| !isNotAfter(nextDrawingDate1, numberEntry.endDate);
				}

				// check for numbers valid range (PowerBall)
				if (numberEntry.drawn == false
						&& draw.lottoId.equals("2")) {
					if (!numbersValidForPowerball(
							numberEntry,
							reformatDate("cccc, MMMM d, yyyy",
									"MM-dd-yyyy", draw.drawingDate),
							draw.numberBallMax, draw.specialBallMax1)) {
						numberEntry.drawn = true;
						numberEntry.matchedCount = "Invalid Numbers - Out Of Range";
						numberEntry.matchedBonus = "0";
						numberEntry.doublePlayResult = "0";
						numberEntry.doublePlayNumbers = "";
					}
				}

				// add up winnings of drawings that are not expired
				if (numberEntry.drawn == false) {
					// check if is jackpot first
					if (numberEntry.pending == true) {
						// switch display to winnings
						lowestSpecialAmount = numberEntry.matchedBonus;
					} else {
						// add to winnings total
						regularWinningTotal = regularWinningTotal
								+ parseWinningsAmount(numberEntry.matchedBonus);
					}

					// calculate double play
					if ((numberEntry.doublePlay)
							&& (numberEntry.doublePlayResult.length() > 0)) {
						// add to winnings total
						regularWinningTotal = regularWinningTotal
								+ parseWinningsAmount(numberEntry.doublePlayResult);
					}
				}
			}

			if (lowestSpecialAmount.length() > 0) {
				if (regularWinningTotal > 0) {
					lowestSpecialAmount = lowestSpecialAmount + " *";
				}
			} else {
				// format winnings in easy-to-read local currency format
				lowestSpecialAmount = NumberFormat
						.getCurrencyInstance(Locale.US).format(regularWinningTotal);
				lowestSpecialAmount = lowestSpecialAmount.replace(".00", "");
			}

		} else {
			// if there are no numbers, show NA
			lowestSpecialAmount = "*";

		}

		Log.e("LottoWin", lowestSpecialAmount);

		return lowestSpecialAmount;
	}

	/**
	 * Reads the "myNotifications" file with defaults for missing keys: uid "0", empty
	 * notificationId, every flag true and both jackpot values 1. The empty notificationId default
	 * keeps submitNotificationSettings from sending.
	 */
	public NotificationSettings loadNotificationSettings() {
		NotificationSettings nextSettings = new NotificationSettings();

		try {
			// get SharedPreferences file
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences("myNotifications",
							Activity.MODE_PRIVATE);

			if (mSharedPreferences != null) {
				// populate with values from mSharedPreferences
				nextSettings.uid = mSharedPreferences.getString("uid", "0");
				nextSettings.notificationId = mSharedPreferences.getString("notificationId", "");
				nextSettings.news = mSharedPreferences.getBoolean("news", true);
				nextSettings.mmDrawing = mSharedPreferences.getBoolean(
						"mmDrawing", true);
				nextSettings.mmJackpot = mSharedPreferences.getBoolean(
						"mmJackpot", true);
				nextSettings.mmJackpotValue = mSharedPreferences.getInt("mmJackpotValue", 1);
				nextSettings.pbDrawing = mSharedPreferences.getBoolean(
						"pbDrawing", true);
				nextSettings.pbJackpot = mSharedPreferences.getBoolean(
						"pbJackpot", true);
				nextSettings.pbJackpotValue = mSharedPreferences.getInt("pbJackpotValue", 1);

			} else {
				// create new object with default settings
				nextSettings.uid = "0";
				nextSettings.notificationId = "";
				nextSettings.news = true;
				nextSettings.mmDrawing = true;
				nextSettings.mmJackpot = true;
				nextSettings.mmJackpotValue = 1;
				nextSettings.pbDrawing = true;
				nextSettings.pbJackpot = true;
				nextSettings.pbJackpotValue = 1;

				// save settings for first time
				saveNotificationSettings(nextSettings);
			}
		} catch (Throwable ex2) {
		}

		return nextSettings;
	}

	/**
	 * Reads ticket files 0 to count-1 into TicketResults whose ticketCount is the file index.
	 * Files without lottoid are skipped, dates are blanked for tickets without a date range, and
	 * an exception ends the loop with the tickets read so far.
	 */
	public ArrayList loadMyNumbers(String lottoId) {
		ArrayList numbersList1 = new ArrayList();

		try {
			SharedPreferences mSharedPreferences;

			// get number of numbers played
			int numberCount = getNumberCount(lottoId);

			// loop through the numbers array for the lotto
			for (int i = 0; i < numberCount; i++) {
				// get SharedPreferences file
				mSharedPreferences = context.getSharedPreferences("myNumbers"
						+ lottoId + "_" + String.valueOf(i), Activity.MODE_PRIVATE);

				if (mSharedPreferences != null) {
					// populate a TicketResult with values from mSharedPreferences
					TicketResult numberEntry = new TicketResult();

					numberEntry.ticketCount = i;
					numberEntry.drawName = mSharedPreferences.getString(
							"lottoid", null);
					numberEntry.numbers = mSharedPreferences.getString(
							"numbers", null);
					numberEntry.specialHit = mSharedPreferences.getBoolean(
							"numberoption", false);
					numberEntry.doublePlay = mSharedPreferences.getBoolean(
							"doubleplay", false);
					numberEntry.bonusNumber = mSharedPreferences.getString(
							"numberspecial1", null);
					numberEntry.showDateRange = mSharedPreferences.getBoolean(
							"expiration", false);
					numberEntry.startDate = mSharedPreferences.getString(
							"startdate", "");
					numberEntry.endDate = mSharedPreferences.getString(
							"enddate", "");

					numberEntry.pending = mSharedPreferences.getBoolean(
							"isjackpot", false);
					numberEntry.drawn = mSharedPreferences.getBoolean(
							"isexpired", false);
					numberEntry.matchedBonus = mSharedPreferences.getString(
							"matchpayout", null);
					numberEntry.matchedCount = mSharedPreferences.getString(
							"matchtext", null);
					numberEntry.doublePlayResult = mSharedPreferences
							.getString("matchpayout2", null);
					numberEntry.doublePlayNumbers = mSharedPreferences
							.getString("matchtext2", null);

					if (numberEntry.drawName != null) {
						if (numberEntry.showDateRange == false) {
							numberEntry.endDate = "";
							numberEntry.startDate = "";
						}

						numbersList1.add(numberEntry);
					}
				}
			}
		} catch (Throwable ex3) {
		}

		return numbersList1;
	}

	/**
	 * Reads one ticket file by index without checking the stored count; unlike loadMyNumbers it
	 * returns the entry even when no lottoid is stored, with drawName null, and it has its own
	 * date defaults. Dates are blanked when the ticket has no date range.
	 */
	public TicketResult loadMyNumber(String lottoId, int ticketCount) {
		TicketResult numberEntry = new TicketResult();

		try {
			// get SharedPreferences file
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences("myNumbers" + lottoId + "_"
							+ String.valueOf(ticketCount).toString(),
							Activity.MODE_PRIVATE);

			if (mSharedPreferences != null) {
				// populate a TicketResult with values from mSharedPreferences
				numberEntry.ticketCount = ticketCount;
				numberEntry.drawName = mSharedPreferences.getString("lottoid",
						null);
				numberEntry.numbers = mSharedPreferences
						.getString("numbers", null);
				numberEntry.specialHit = mSharedPreferences.getBoolean(
						"numberoption", false);
				numberEntry.doublePlay = mSharedPreferences.getBoolean(
						"doubleplay", false);
				numberEntry.bonusNumber = mSharedPreferences.getString(
						"numberspecial1", null);
				numberEntry.showDateRange = mSharedPreferences.getBoolean(
						"expiration", false);
				numberEntry.startDate = mSharedPreferences.getString(
						"startdate", "1/1/2010");
				numberEntry.endDate = mSharedPreferences.getString("enddate",
						"1/1/2010");

				numberEntry.pending = mSharedPreferences.getBoolean("isjackpot",
						false);
				numberEntry.drawn = mSharedPreferences.getBoolean("isexpired",
						false);
				numberEntry.matchedBonus = mSharedPreferences.getString(
						"matchpayout", null);
				numberEntry.matchedCount = mSharedPreferences.getString(
						"matchtext", null);
				numberEntry.doublePlayResult = mSharedPreferences.getString(
						"matchpayout2", null);
				numberEntry.doublePlayNumbers = mSharedPreferences.getString(
						"matchtext2", null);

				if (numberEntry.showDateRange == false) {
					numberEntry.endDate = "";
					numberEntry.startDate = "";
				}
			} else {
				numberEntry = null;
			}
		} catch (Throwable ex2) {
		}

		return numberEntry;
	}

	/**
	 * A missing count reads as 0, for which loadMyNumbers returns an empty list.
	 */
	public Integer getNumberCount(String lottoId) {
		// get values from shared preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt("myNumbers" + lottoId, 0);
	}

	/**
	 * Reads a section's label, visibility and position, defaulting to the label itself, shown, and
	 * the numeric label as position, so sections "1" to "4" start in order. labelId must be
	 * numeric text: otherwise Integer.valueOf throws after label and visibility are set, and that
	 * partly filled summary is returned.
	 */
	public DrawingSummary loadSection(String labelId) {
		DrawingSummary nextDrawingSection = new DrawingSummary();

		try {
			// get SharedPreferences file
			SharedPreferences mSharedPreferences = context
					.getSharedPreferences("mySection" + labelId,
							Activity.MODE_PRIVATE);

			if (mSharedPreferences != null) {
				// populate with values from mSharedPreferences
				nextDrawingSection.label = mSharedPreferences.getString(
						"section", labelId);
				nextDrawingSection.enabled = mSharedPreferences.getBoolean(
						"isShown", true);
				nextDrawingSection.count = mSharedPreferences.getInt("position",
						Integer.valueOf(labelId));

			} else {
				// create new object with default settings
				nextDrawingSection.label = labelId;
				nextDrawingSection.enabled = true;
				nextDrawingSection.count = Integer.valueOf(labelId);

				// save settings for first time
				saveSection(nextDrawingSection);
			}
		} catch (Throwable ex2) {
		}

		return nextDrawingSection;
	}

	/**
	 * A missing key reads as "", which the widget toggle treats as its first state.
	 */
	public String getStringPref(String prefId) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(prefId, "");
	}

}
