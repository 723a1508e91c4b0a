/*
 * Checks DrawingFetcher against the stub server by reading stored records back through LottoStore.
 * It compares them with the drawings in stubs/server/drawings.txt, which draws parses on its own
 * terms. The tests cover current drawings, history paging into a primary store of the first 10
 * rows and a secondary store of one later page, keeping stored data while the server is down, and
 * search by date.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The fetcher's storing and paging, read back through LottoStore's loaders. */
@RunWith(RobolectricTestRunner.class)
public class DrawingFetcherTest {
    /**
     * PARAM is the data-file and request form and TEXT the stored drawingDate form: 12-12-2026
     * becomes Saturday, December 12, 2026.
     */
    static final DateTimeFormatter PARAM = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);

    private final Context context = RuntimeEnvironment.getApplication();
    private final DrawingFetcher fetcher = new DrawingFetcher(context);
    private final LottoStore store = new LottoStore(context);

    /** The "draw" lines of a lotto in stubs/server/drawings.txt, split by "|", newest first. */
    static List<String[]> draws(String lottoId) throws Exception {
        List<String[]> draws = new ArrayList<>();
        String lotto = null;
        // A "lotto " header, six characters long, sets the lotto that following draw lines belong
        // to. A draw line keeps the text after its first '=', split on '|', with the date in field
        // 0.
        for (String line : Files.readAllLines(Path.of("stubs/server/drawings.txt"))) {
            if (line.startsWith("lotto ")) {
                lotto = line.substring(6).trim();
            } else if (line.startsWith("draw ") && lottoId.equals(lotto)) {
                draws.add(line.substring(line.indexOf('=') + 1).trim().split("\\|"));
            }
        }
        // Sorting by parsed date gives newest first whatever order the file uses.
        draws.sort(Comparator.comparing((String[] d) -> LocalDate.parse(d[0], PARAM)).reversed());
        return draws;
    }

    /** A data-file date ("MM-dd-yyyy") as the stored drawingDate text. */
    static String text(String date) {
        return LocalDate.parse(date, PARAM).format(TEXT);
    }

    private static List<String> dates(List<?> records) {
        List<String> dates = new ArrayList<>();
        for (Object r : records) {
            dates.add(((DrawRecord) r).drawingDate);
        }
        return dates;
    }

    private static List<String> texts(List<String[]> draws) {
        List<String> dates = new ArrayList<>();
        for (String[] d : draws) {
            dates.add(text(d[0]));
        }
        return dates;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void fetchStoresCurrentDrawingsAndAFailureKeepsThem() throws Exception {
        assertTrue(fetcher.fetch());
        for (String id : new String[] {"1", "2"}) {
            String[] newest = draws(id).get(0);
            Drawing d = store.loadDraw(id);
            assertEquals(id, d.lottoId);
            assertEquals(text(newest[0]), d.drawingDate);
            assertEquals(newest[1], d.numbers);
            assertEquals(newest[2], d.numberSpecial1);
            // int keys read with getInt (a string there would make loadDraw return null)
            assertEquals(5, d.numberBallCount);
            assertEquals(1, d.numberBallMin);
            assertTrue(d.numberBallMax > 60 && d.specialBallMax1 > 20);
            assertTrue(d.payouts.startsWith("Prizes for " + text(newest[0])));
        }
        // Once fetch has returned, the last-update text must not be left at "Updating".
        assertFalse(store.getLastUpdate().equals("Updating"));
        assertTrue(fetcher.fetchSection("2"));

        // With the server gone, both calls report failure, and what was stored before stays
        // readable unchanged.
        AppHost.stopServer();
        assertFalse(fetcher.fetch());
        assertFalse(fetcher.fetchSection("2"));
        assertEquals(text(draws("1").get(0)[0]), store.loadDraw("1").drawingDate);
        assertEquals(texts(draws("2").subList(0, 10)), dates(store.loadPrimaryDraws("2")));
    }

    @Test
    public void pagesFillTheSecondaryFilesWithNoStaleRows() throws Exception {
        List<String[]> all = draws("1");
        assertTrue(fetcher.fetchSection("1"));
        List<?> first = store.loadPrimaryDraws("1");
        assertEquals(texts(all.subList(0, 10)), dates(first));
        // Index 9 on the tenth row shows indexes count positions in the whole history.
        assertEquals(9, ((DrawRecord) first.get(9)).index);
        // pages 2 to the last, then one past it: a short page and an empty one leave no rows behind
        for (int page = 2; page <= all.size() / 10 + 2; page++) {
            assertTrue(fetcher.fetchPage("1", page));
            // from is clamped to the size, so pages past the end expect an empty sublist.
            int from = Math.min((page - 1) * 10, all.size());
            List<?> rows = store.loadSecondaryDraws("1");
            assertEquals(texts(all.subList(from, Math.min(from + 10, all.size()))), dates(rows));
            // Whatever the page, the secondary store's first row carries index 10.
            assertTrue(rows.isEmpty() || ((DrawRecord) rows.get(0)).index == 10);
        }
        // the first page stays as fetched
        assertEquals(texts(all.subList(0, 10)), dates(store.loadPrimaryDraws("1")));
    }

    @Test
    public void searchStoresTheDrawingOfThatDateOrNothing() throws Exception {
        // The location's state is sent along with the search, which is why the payouts below name
        // California.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("myLocation", "Sacramento,CA").commit();
        String[] hit = null;
        for (String[] d : draws("2")) {
            // The loop keeps overwriting hit, so it ends on the oldest 11-field draw, the shape
            // that carries double-play numbers in fields 8 and 9.
            if (d.length == 11) {
                hit = d;
            }
        }
        assertTrue(fetcher.fetchDrawings("2", hit[0]));
        List<?> found = store.loadSearchResults();
        assertEquals(1, found.size());
        Drawing d = (Drawing) found.get(0);
        assertEquals("Powerball", d.lottoName);
        assertEquals(text(hit[0]), d.drawingDate);
        // Fields 1, 2, 8 and 9 map to numbers, numberSpecial1, numbers2 and numberSpecial12.
        assertEquals(hit[1] + "/" + hit[2] + "/" + hit[8] + "/" + hit[9],
                d.numbers + "/" + d.numberSpecial1 + "/" + d.numbers2 + "/" + d.numberSpecial12);
        assertEquals(26, d.specialBallMax1);
        // the stored location's state goes with the request: California prizes
        assertTrue(d.payouts.contains("in California"));

        // A day with no drawing still counts as a successful request, but leaves the search
        // results empty.
        String miss = LocalDate.parse(hit[0], PARAM).plusDays(1).format(PARAM);
        assertTrue(fetcher.fetchDrawings("2", miss));
        assertTrue(store.loadSearchResults().isEmpty());
    }
}
