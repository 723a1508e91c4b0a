/*
 * Every public method follows the same path. It builds a request path, requestDrawings adds the
 * server base and the state and reads the answer, and parseDrawings turns that answer into
 * key-to-text maps. saveDrawing or saveDrawings then writes them into SharedPreferences files,
 * with the two key lists choosing putString or putInt. Only the Context is kept, so one instance
 * can serve several calls in turn. The public methods catch every Throwable and report the outcome
 * as a boolean, so callers see a failure only as false.
 */
package com.ixtetix.mmpbfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches drawings from the data server named by the string resource server_url and stores them
 * in the SharedPreferences files LottoStore reads: the current drawing of a lotto in the file
 * named by its id, history pages in id + "_00" to "_09" and id + "_10" to "_19", and a search
 * result in "SearchResults". The server answers XML: a "drawings" root holding "drawing"
 * elements, each with one child element per SharedPreferences key. Requests carry the stored
 * location's state, because payouts differ in CA. Network I/O blocks: call it on a worker thread.
 */
public class DrawingFetcher {
	// **** CONSTANTS ********************************************

	// Keys LottoStore reads with getInt; every other key is stored as a string.
	private static final List<String> INT_KEYS = Arrays.asList("numberballcount",
			"numberballmax", "numberballmin", "specialballmax1", "specialballmin1",
			"specialballmax2", "specialballmin2");

	// Keys LottoStore reads with getString.
	private static final List<String> STRING_KEYS = Arrays.asList("lottoid",
			"lottoname", "location", "description", "backgroundimage",
			"nextdrawingdate", "currentjackpot", "currentcashoption",
			"numberballcolor", "speciallabel1", "specialballcolor1",
			"speciallabel2", "specialballcolor2", "lottoinfo", "showlogo",
			"drawingdate", "jackpot", "cashoption", "numbers", "numberoption",
			"numberspecial1", "numberspecial2", "winnerinfo", "winnerdetails",
			"notes", "payouts", "drawingdate2", "jackpot2", "cashoption2",
			"numbers2", "numberoption2", "numberspecial12", "numberspecial22",
			"winnerinfo2", "winnerdetails2", "notes2", "payouts2");

	// **** INSTANCE VARIABLES ***********************************

	private Context context;

	// **** CONSTRUCTORS *****************************************

	public DrawingFetcher(Context context) {
		this.context = context;
	}

	// **** PRIVATE METHODS **************************************

	private String getStateParameter() {
		try {
			// getLocationState throws when no location is stored; then no state is sent.
			return "&state="
					+ URLEncoder.encode(new LottoStore(context).getLocationState(), "UTF-8");
		} catch (Throwable ex1) {
			// Catching Throwable also covers an encoding failure, so the request still goes out
			// without a state, for example "current?lotto=1" alone.
			return "";
		}
	}

	/**
	 * Requests server_url + request and returns the drawings of the answer, each as key and
	 * text. Throws on a network failure, an answer other than 200 or an answer that is not a
	 * drawings list.
	 */
	private List<Map<String, String>> requestDrawings(String request)
			throws IOException, XmlPullParserException {
		// The URL is base + path + state. With a stored state of "NY", the current request ends in
		// "current?lotto=1&state=NY"; the path already holds "?", so the state joins with "&".
		URL url1 = new URL(context.getString(R.string.server_url) + request
				+ getStateParameter());

		HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
		// Limits the connect to 15 s and each read to 30 s, so a stalled server ends in a
		// SocketTimeoutException, an IOException, instead of blocking the worker thread
		// indefinitely.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);

		try {
			// getResponseCode sends the request. Any status other than 200 throws here, so an
			// error page is never handed to the parser.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + conn.getResponseCode());
			}

			// The inner finally closes the stream even when parsing throws, and the outer finally
			// disconnects in every case, including the throw for a status other than 200.
			InputStream is = conn.getInputStream();
			try {
				return parseDrawings(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Requests page number page (counted from 1, the newest 10) of the lotto's history. */
	private List<Map<String, String>> requestHistory(String lottoId, int page)
			throws IOException, XmlPullParserException {
		// The lotto id is URL-encoded and the page goes out as decimal text, so lotto "1", page 3
		// gives "history?lotto=1&page=3".
		return requestDrawings("history?lotto=" + URLEncoder.encode(lottoId, "UTF-8")
				+ "&page=" + String.valueOf(page));
	}

	private List<Map<String, String>> parseDrawings(InputStream is)
			throws IOException, XmlPullParserException {
		List<Map<String, String>> draws = new ArrayList<Map<String, String>>();

		XmlPullParser parser = Xml.newPullParser();
		// The answer is decoded as UTF-8, the same encoding used for the request parameters.
		parser.setInput(is, "UTF-8");

		// the root element must be the drawings list
		if (parser.nextTag() != XmlPullParser.START_TAG
				|| !parser.getName().equals("drawings")) {
			throw new XmlPullParserException("not a drawings list");
		}

		// draw is non-null only between a drawing start tag and its end tag, so elements outside
		// any drawing are skipped. A child repeated inside one drawing keeps its last text,
		// because put replaces the earlier value.
		Map<String, String> draw = null;
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				// Element names become map keys exactly as sent, so they are saved only when they
				// match the lowercase names in STRING_KEYS and INT_KEYS. Other names stay in the
				// map but are never written.
				if (parser.getName().equals("drawing")) {
					draw = new HashMap<String, String>();
				} else if (draw != null) {
					// nextText leaves the parser on this element's end tag
					draw.put(parser.getName(), parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG
					&& parser.getName().equals("drawing")) {
				// The map is added only at the drawing end tag, so a drawing the answer leaves
				// unclosed is not included.
				draws.add(draw);
				draw = null;
			}
			eventType = parser.next();
		}

		// An empty drawings element yields an empty list, not an error; each caller decides what a
		// count of 0 means.
		return draws;
	}

	/**
	 * Replaces the contents of the SharedPreferences file with the drawing; a null drawing
	 * leaves the file empty.
	 */
	private boolean saveDrawing(String fileName, Map<String, String> draw) {
		// The name is the whole file name, for example "1", "1_05" or "SearchResults", and
		// MODE_PRIVATE keeps the file private to the app.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);

		Editor mEditor = mSharedPreferences.edit();
		// clear() first, so fields the drawing lacks (a second drawing) read as null
		mEditor.clear();

		if (draw != null) {
			// Only listed keys are written, so extra elements in the answer never reach the file,
			// and listed keys the drawing lacks stay absent after clear().
			for (String key : STRING_KEYS) {
				if (draw.containsKey(key)) {
					mEditor.putString(key, draw.get(key));
				}
			}
			for (String key : INT_KEYS) {
				if (draw.containsKey(key)) {
					// trim() accepts whitespace around the number, so " 69 " stores 69. Text that
					// is still not a number throws NumberFormatException before commit, so this
					// file keeps its previous contents.
					mEditor.putInt(key, Integer.parseInt(draw.get(key).trim()));
				}
			}
		}

		// commit writes synchronously and returns whether the write succeeded, and that boolean
		// becomes the method's result.
		return mEditor.commit();
	}

	/**
	 * Stores the drawings in the ten files lottoId + prefix + "0" to "9", in order; files past
	 * the last drawing are emptied.
	 */
	private boolean saveDrawings(String lottoId, String prefix,
			List<Map<String, String>> draws) {
		boolean wasResultOk = true;

		// Always writes exactly ten files, i = 0 to 9. A longer list keeps only its first ten
		// drawings, and with three drawings, files 3 to 9 are emptied.
		for (int i = 0; i <= 9; i++) {
			Map<String, String> draw = (i < draws.size()) ? draws.get(i) : null;
			// saveDrawing is called first in the &&, so one failed file does not stop the
			// remaining files from being written; wasResultOk can only turn from true to false.
			wasResultOk = saveDrawing(lottoId + prefix + String.valueOf(i), draw)
					&& wasResultOk;
		}

		return wasResultOk;
	}

	// **** PUBLIC METHODS ***************************************

	/**
	 * Stores the current drawing of lotto "1" and of lotto "2" and the update time. On any
	 * failure nothing is stored and the result is false.
	 */
	public boolean fetch() {
		boolean wasResultOk = false;

		try {
			// both answers are read before anything is stored
			List<Map<String, String>> draws1 = requestDrawings("current?lotto=1");
			List<Map<String, String>> draws2 = requestDrawings("current?lotto=2");

			// Exactly one drawing per lotto is required. An empty or longer list leaves both files
			// untouched and the result false.
			if (draws1.size() == 1 && draws2.size() == 1) {
				wasResultOk = saveDrawing("1", draws1.get(0));
				// Same order as in saveDrawings: lotto "2" is written even when the write for
				// lotto "1" returned false.
				wasResultOk = saveDrawing("2", draws2.get(0)) && wasResultOk;

				// Stored as "M/d/yy h:mm AM", the form getLastUpdate shows and needsUpdate
				// parses after replacing the slashes.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				Editor prefsEditor1 = prefs.edit();
				// Locale.US keeps the AM/PM marker in English whatever the device language, so a
				// time of 21:05 ends in "9:05 PM".
				prefsEditor1.putString("myLastUpdate", new SimpleDateFormat(
						"M/d/yy h:mm a", Locale.US).format(new Date()));
				// The update time is committed even when one of the two drawing writes returned
				// false; only the result reports that.
				prefsEditor1.commit();
			}
		} catch (Throwable ex1) {
			wasResultOk = false;
		}

		return wasResultOk;
	}

	public void refreshData() {
		// The result of fetch is dropped, so a caller of refreshData cannot tell success from
		// failure.
		fetch();
	}

	/**
	 * Stores the newest 10 drawings of the lotto in lottoId + "_00" to "_09". On failure the
	 * stored drawings stay.
	 */
	public boolean fetchSection(String lottoId) {
		boolean wasResultOk = false;

		try {
			// Page 1 is the newest ten drawings, and prefix "_0" makes the files lottoId + "_00"
			// to "_09".
			wasResultOk = saveDrawings(lottoId, "_0", requestHistory(lottoId, 1));
		} catch (Throwable ex1) {
		}

		return wasResultOk;
	}

	/**
	 * Stores page number page (counted from 1, the newest 10) in lottoId + "_10" to "_19". The
	 * ten files are emptied first, so a short or failed page leaves no rows of an earlier page.
	 */
	public boolean fetchPage(String lottoId, int page) {
		boolean wasResultOk = false;

		try {
			// Writing an empty list sends null to every one of the ten files, which empties them.
			saveDrawings(lottoId, "_1", new ArrayList<Map<String, String>>());

			// If the request throws here, the files emptied on the line above stay empty, so the
			// page shows no rows.
			wasResultOk = saveDrawings(lottoId, "_1", requestHistory(lottoId, page));
		} catch (Throwable ex1) {
		}

		return wasResultOk;
	}

	/**
	 * Stores the drawing of the lotto on drawingDate ("MM-dd-yyyy") in "SearchResults". The file
	 * is emptied first, so it is empty when there is no such drawing or the request fails.
	 */
	public boolean fetchDrawings(String lottoId, String drawingDate) {
		boolean wasResultOk = false;

		try {
			// A null drawing clears the file and writes nothing else.
			saveDrawing("SearchResults", null);

			List<Map<String, String>> draws = requestDrawings("search?lotto="
					+ URLEncoder.encode(lottoId, "UTF-8") + "&date="
					+ URLEncoder.encode(drawingDate, "UTF-8"));
			// When the server answers with several drawings, only the first is kept.
			if (draws.size() > 0) {
				wasResultOk = saveDrawing("SearchResults", draws.get(0));
			} else {
				// No matching drawing counts as success with an empty file, so a caller tells "no
				// drawing" from a failed request by the result, not by the file.
				wasResultOk = true;
			}
		} catch (Throwable ex1) {
		}

		return wasResultOk;
	}
}
