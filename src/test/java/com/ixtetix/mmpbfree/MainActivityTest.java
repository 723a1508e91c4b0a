/*
 * Runs MainActivity under Robolectric against the stub server that AppHost starts before each
 * test. The tests check what the screen shows and starts: the first-start location dialog, both
 * lotto tabs, refresh and fetch failure, the section popup menus, the options menu and location
 * changes. Expected values come straight from the stub server's data file through data(). Most
 * tests begin with start(), which stores a location, launches the screen and polls until both tabs
 * show the served jackpots. The helpers then find views inside the view pager's fragments, read
 * their text or click popup and dialog items, and call AppHost.idle after each click before the
 * next check.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.InfoDialog;
import app.dialog.InfoDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: first start, both lotto tabs, the section menus and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final LottoStore store = new LottoStore(app);
    /**
     * Each test sets this when it launches the screen, and the helpers read from it.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any screen is launched, because the first load fetches
        // from it.
        AppHost.startServer();
        AppHost.initProviders(app);
    }

    @Test
    public void firstStartAsksForTheLocationStoresItAndLoadsBothLottos() throws Exception {
        // No location is stored, so launching opens the location dialog, and it cannot be
        // cancelled.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Nothing has been fetched while the dialog is open.
        assertNull(store.loadDraw("1"));
        // nothing to delete before any drawing is stored
        sectionItem("4", "Delete All");
        // The latest dialog is still the location dialog, so Delete All opened nothing.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        pick(dialog, "NY");
        // Picking "NY" stores it as "NY,NY".
        assertEquals("NY,NY", prefs.getString("myLocation", null));
        waitLoaded();
    }

    @Test
    public void bothTabsShowTheirFourSectionsInTheStoredOrderFilledFromTheServer() throws Exception {
        // The stored positions are 1→3, 2→1, 3→4 and 4→2. Top to bottom that reads sections 2, 4,
        // 1, 3, which is "2413" below.
        position("1", 3);
        position("2", 1);
        position("3", 4);
        position("4", 2);
        start();
        for (int page = 0; page < 2; page++) {
            // data[0] and data[1] are the next jackpot and cash value. data[3] and data[4] are the
            // newest draw's numbers and special ball, and data[6] and data[7] its jackpot and
            // cash.
            String[] data = data(page + 1);
            Drawing draw = store.loadDraw(String.valueOf(page + 1));
            assertEquals("2413", order(page));
            assertEquals(data[1], text(page, R.id.nextCashValue));
            assertEquals(draw.nextDrawingDate, text(page, R.id.nextDrawTicker));
            String balls = "";
            for (int id : new int[] {R.id.latestBall1, R.id.latestBall2, R.id.latestBall3, R.id.latestBall4, R.id.latestBall5}) {
                // The five ball texts are joined with "-" to match the served form of the numbers.
                balls += (balls.isEmpty() ? "" : "-") + text(page, id);
            }
            assertEquals(data[3] + "|" + data[4], balls + "|" + text(page, R.id.latestSpecialBall));
            assertEquals(data[6] + " / " + data[7], text(page, R.id.latestTopPrize));
            // Header row and one row per tier, each followed by a divider, then the caption.
            ViewGroup table = page(page).findViewById(R.id.prizeTable);
            String[] rows = draw.payouts.split("\\}");
            // The caption comes from the first payout row and sits last, at child 2 × (rows − 1).
            // With five rows that is child 8.
            assertEquals(rows[0] + "|", allText(table.getChildAt(2 * (rows.length - 1))));
            // Child 2 is the first tier row. Splitting with a limit of 4 keeps its fields from the
            // fourth on, bars included. The trailing "|" that allText adds is dropped.
            assertEquals(rows[2].split("\\|", 4)[3], allText(table.getChildAt(2)).replaceAll("\\|$", ""));
        }
    }

    @Test
    public void sectionsSharingOrMissingAPositionAreLeftOut() throws Exception {
        // Sections 1 and 2 now share position 1 and nothing holds position 2. Only 1, 3 and 4 are
        // laid out.
        position("2", 1);
        start();
        assertEquals("134", order(0));
    }

    @Test
    public void pullToRefreshAndTheRefreshItemFetchAgain() throws Exception {
        start();
        SwipeRefreshLayout swipe = page(0).findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads it and the
        // refresh is fired as a pull would fire it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The stale jackpot is shown first, so waitLoaded can only pass after a new fetch.
        staleJackpot();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitLoaded();

        staleJackpot();
        menu().performIdentifierAction(R.id.actionRefresh, 0);
        // The refresh item is hidden while the fetch runs and comes back when it ends.
        assertFalse(menu().findItem(R.id.actionRefresh).isVisible());
        waitLoaded();
        assertTrue(menu().findItem(R.id.actionRefresh).isVisible());
    }

    @Test
    public void aFailedFetchKeepsTheStoredDrawingsAndSaysSo() throws Exception {
        start();
        // With the server down, the next fetch fails.
        AppHost.stopServer();
        menu().performIdentifierAction(R.id.actionRefresh, 0);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.fetchFailed), ShadowToast.getTextOfLatestToast());
        // The served jackpot stays on screen and in the stored drawing.
        assertEquals(data(1)[0], text(0, R.id.nextJackpot));
        assertEquals(data(2)[0], store.loadDraw("2").currentJackpot);
    }

    @Test
    public void sectionMenuHidesAndShowsASection() throws Exception {
        start();
        sectionItem("3", "Hide Section");
        // Hiding section 3 hides it on both tabs.
        assertEquals(View.GONE, page(0).findViewById(R.id.prizeTable).getVisibility());
        assertEquals(View.GONE, page(1).findViewById(R.id.prizeTable).getVisibility());
        // A hidden section offers only Show Section and Move.
        assertEquals(Arrays.asList("Show Section", "Move"), sectionItems("3"));
        sectionItem("3", "Show Section");
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.prizeTable).getVisibility());
    }

    @Test
    public void sectionMenuMovesSectionsUpAndDownAndResetsThem() throws Exception {
        start();
        sectionItem("4", "Move");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog checks the section's current position: index 3, which is position 4.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        pick(dialog, "1 - Top");
        // Section 4 goes to the top and the others move down one, on both tabs.
        assertEquals("4123", order(0));
        assertEquals("4123", order(1));

        sectionItem("1", "Move");
        // Section 1, now second, goes to the bottom: 4, 2, 3, 1.
        pick((AlertDialog) ShadowDialog.getLatestDialog(), "4 - Bottom");
        assertEquals("4231", order(0));

        sectionItem("2", "Move");
        pick((AlertDialog) ShadowDialog.getLatestDialog(), "Reset All Positions");
        assertEquals("1234", order(0));
    }

    @Test
    public void sectionMenuOffersTipsInfoHistoryAndShareWhereTheyFit() throws Exception {
        start();
        assertEquals(Arrays.asList("Hide Section", "Move", "Drawing Information", "Share"), sectionItems("1"));
        assertEquals(Arrays.asList("Hide Section", "Move", "Drawing History", "Share"), sectionItems("2"));
        assertEquals(Arrays.asList("Add My Numbers", "Delete All", "Hide Section", "Move", "Tips", "Share"),
                sectionItems("4"));

        sectionItem("4", "Tips");
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.myNumbersTips), ((TextView) tips.findViewById(android.R.id.message)).getText());

        sectionItem("1", "Drawing Information");
        DialogFragment info = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(info instanceof InfoDialogFragment);
        // The info dialog is tagged "dialog" and carries its title and text as arguments.
        assertEquals("MEGA MILLIONS", info.getArguments().getString("title"));
        assertEquals(store.loadDraw("1").lottoInfo, info.getArguments().getString("content"));

        sectionItem("2", "Drawing History");
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The first tab is shown, so the history opened is lotto 1's.
        assertEquals("1", history.getStringExtra("lottoId"));

        // The selected tab decides which lotto is shared.
        a.tabLayout.getTabAt(1).select();
        AppHost.idle();
        sectionItem("2", "Share");
        String[] data = data(2);
        String message = shared(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("Powerball ")
                && message.contains("  Drawing: " + data[3] + " Powerball " + data[4]));
        // The message ends with later fields of the same served draw line, data[10] and data[11].
        assertTrue(message, message.endsWith(": " + data[10] + " Powerball " + data[11]));
    }

    @Test
    public void optionsMenuShowsLocationWhatsNewSettingsAndAbout() throws Exception {
        start();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals("Location: NY", menu().findItem(R.id.actionLocation).getTitle());
        assertFalse(menu().findItem(R.id.actionNotifications).isVisible());

        menu().performIdentifierAction(R.id.actionLocation, 0);
        AlertDialog location = (AlertDialog) ShadowDialog.getLatestDialog();
        // Opened from the menu, the location dialog can be cancelled, unlike on first start.
        assertTrue(shadowOf(location).isCancelable());
        // The checked entry is the city stored by start().
        assertEquals("NY", location.getListView().getItemAtPosition(location.getListView().getCheckedItemPosition()));
        location.dismiss();

        menu().performIdentifierAction(R.id.actionWhatsNew, 0);
        AppHost.idle();
        DialogFragment whatsNew = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("WHAT'S NEW", whatsNew.getArguments().getString("title"));
        whatsNew.dismiss();

        menu().performIdentifierAction(R.id.actionSearch, 0);
        AppHost.idle();
        DialogFragment settings = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        // The search item opens an InfoDialog for lotto 1.
        assertTrue(settings instanceof InfoDialog);
        assertEquals("1", settings.getArguments().getString("lottoId"));
        settings.dismiss();

        menu().performIdentifierAction(R.id.actionAbout, 0);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        String version = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        assertTrue(version, version.startsWith("Version " + app.getString(R.string.versionText)));
        // The negative button of the About dialog opens the website.
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(app.getString(R.string.webSiteUrl), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionsMenuAddsNumbersSharesTheAppAndOpensLinksAndMail() throws Exception {
        start();
        menu().performIdentifierAction(R.id.actionAddNumbers, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // getIntExtra is given 0 as default, so getting -1 proves the extra was set.
        assertEquals(-1, edit.getIntExtra("myNumbersIndex", 0));

        menu().performIdentifierAction(R.id.actionShare, 0);
        assertEquals("Download " + app.getString(R.string.appTitle) + " App " + app.getString(R.string.downloadPlayUrl),
                shared(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));

        menu().performIdentifierAction(R.id.actionOtherApps, 0);
        assertEquals(app.getString(R.string.otherAppsPlayUrl), shadowOf(a).getNextStartedActivity().getDataString());
        menu().performIdentifierAction(R.id.actionRate, 0);
        assertEquals(app.getString(R.string.ratePlayUrl), shadowOf(a).getNextStartedActivity().getDataString());

        menu().performIdentifierAction(R.id.actionContact, 0);
        String mail = shared(Intent.ACTION_SENDTO).getData().toString();
        // The subject ends with the version text followed at once by the city, and the body starts
        // with device details.
        assertTrue(mail, mail.startsWith("mailto:" + app.getString(R.string.feedbackEmail) + "?subject=[Android] "
                + app.getString(R.string.feedbackSubject) + " " + app.getString(R.string.versionText) + "NY&body=Device: "));
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void withPlayServicesTheNotificationsItemOpensTheNotificationSettings() throws Exception {
        // The notification permission is granted up front, along with the Play Services shadow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        start();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(menu().findItem(R.id.actionNotifications).isVisible());
        menu().performIdentifierAction(R.id.actionNotifications, 0);
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingLocationToOrFromCaClearsStoredDrawingsAndLoadsCaPrizes() throws Exception {
        start();
        // This is a preference file that only history() writes. It lets the test see whether
        // stored drawings other than the two main ones survive.
        String page = "1_05";
        history(page);
        changeLocation("TX");
        assertEquals("TX,TX", prefs.getString("myLocation", null));
        // Moving between two non-CA locations keeps that stored file.
        assertEquals("1", store.loadDraw(page).lottoId);

        changeLocation("CA");
        // Moving to CA removes it, and the next fetch brings back California prize text.
        assertNull(store.loadDraw(page));
        AppHost.waitFor(() -> allText(page(0)).contains(" in California."));
        assertTrue(store.loadDraw("2").payouts.contains(" in California."));

        history(page);
        changeLocation("NY");
        // Leaving CA removes it again, and payouts are fetched again without the California text.
        assertNull(store.loadDraw(page));
        AppHost.waitFor(() -> store.loadDraw("1") != null && !store.loadDraw("1").payouts.contains("California"));
    }

    // **** helpers ****

    /** Starts the main screen with location NY stored and waits for the first load. */
    private void start() throws Exception {
        prefs.edit().putString("myLocation", "NY,NY").commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded();
    }

    /** Waits until both tabs show the next jackpot of the stub server's data file. */
    private void waitLoaded() throws Exception {
        // Both jackpots are read before polling, so the lambda compares against fixed strings.
        String one = data(1)[0];
        String two = data(2)[0];
        // text returns "" until a tab's fragment exists, so the poll simply keeps trying.
        AppHost.waitFor(() -> text(0, R.id.nextJackpot).equals(one) && text(1, R.id.nextJackpot).equals(two));
    }

    /**
     * The stub server's data file: the "next" fields of the lotto, then the fields of its newest
     * "draw" line (date, numbers, special ball, multiplier, jackpot, cash, winners...).
     */
    private static String[] data(int lotto) throws Exception {
        // Splitting on "\nlotto " leaves the text before the first lotto at index 0, so index
        // lotto is that lotto's block.
        String block = new String(Files.readAllBytes(Paths.get("stubs/server/drawings.txt")),
                StandardCharsets.UTF_8).split("\nlotto ")[lotto];
        // The newest draw's fields come from DrawingFetcherTest's parse of the same file.
        String newest = String.join("|", DrawingFetcherTest.draws(String.valueOf(lotto)).get(0));
        // The line after "next = " comes first, so the next jackpot is always data[0].
        return (block.split("\nnext = ")[1].split("\n")[0] + "|" + newest).split("\\|");
    }

    /** Stores a different jackpot for lotto 1 and shows it, so that only a new fetch brings the real one back. */
    private void staleJackpot() {
        // This overwrites the jackpot key in lotto 1's preference file.
        app.getSharedPreferences("1", 0).edit().putString("currentjackpot", "$1 MILLION").commit();
        MainActivity.refreshPages();
        AppHost.idle();
        // This confirms that the stale value is on screen before any fetch.
        assertEquals("$1 MILLION", text(0, R.id.nextJackpot));
    }

    private void history(String file) {
        // A lotto id alone is enough for loadDraw to find a drawing in this file.
        app.getSharedPreferences(file, 0).edit().putString("lottoid", "1").commit();
    }

    private void changeLocation(String city) throws Exception {
        menu().performIdentifierAction(R.id.actionLocation, 0);
        pick((AlertDialog) ShadowDialog.getLatestDialog(), city);
        // The refresh item reappears when the fetch started by the change has ended.
        AppHost.waitFor(() -> menu().findItem(R.id.actionRefresh).isVisible());
    }

    private void position(String label, int position) {
        DrawingSummary section = store.loadSection(label);
        // count holds the section's position.
        section.count = position;
        store.saveSection(section);
    }

    private void pick(AlertDialog dialog, String item) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(item)) {
                // The item click is fired with no view, giving the position as id.
                list.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
        // A missing item fails the test instead of silently skipping the click.
        throw new AssertionError("no item " + item);
    }

    private Menu menu() {
        // The options menu lives on the appcompat toolbar found by its action_bar id.
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** The chooser the app started, and the intent it offers. */
    private Intent shared(String action) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and its action is checked as well.
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        return offered;
    }

    /** Clicks the menu icon of a section on the shown tab and returns the popup's list. */
    private ListView sectionMenu(String label) {
        // The icon is searched on the currently shown tab only.
        icon(page(a.viewPager.getCurrentItem()), label).performClick();
        AppHost.idle();
        // The section menu opens as a popup window whose content is the list of items.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The section's menu icon (the lotto id is a tag of other views too). */
    private static View icon(View view, String label) {
        // Other views carry the same tag, so only an ImageView counts. The search is depth-first,
        // and the first match wins.
        if (view instanceof ImageView && label.equals(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = icon(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> sectionItems(String label) {
        ListView list = sectionMenu(label);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        }
        // Dismissing the popup lets the next section menu open fresh.
        shadowOf(app).getLatestPopupWindow().dismiss();
        return titles;
    }

    private void sectionItem(String label, String title) {
        ListView list = sectionMenu(label);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private View page(int position) {
        return a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    /** The text a view of a tab shows, or "" while the tab is not there. */
    private String text(int position, int id) {
        try {
            View view = page(position).findViewById(id);
            if (view instanceof ViewAnimator) {
                // For a ViewAnimator, the text of its currently shown child is read.
                view = ((ViewAnimator) view).getCurrentView();
            }
            return ((TextView) view).getText().toString();
        } catch (RuntimeException notYet) {
            return "";
        }
    }

    /** The sections of a tab top to bottom, by label. */
    private String order(int position) {
        ViewGroup sections = page(position).findViewById(R.id.sectionContainer);
        int[] bodies = {R.id.nextDrawSection, R.id.latestDrawSection, R.id.prizeTable, R.id.myNumbersSection};
        String order = "";
        for (int i = 0; i < sections.getChildCount(); i++) {
            for (int label = 0; label < 4; label++) {
                // Each container child is named by the one section body it holds, so the digit is
                // that body's index plus 1.
                if (sections.getChildAt(i).findViewById(bodies[label]) != null) {
                    order += label + 1;
                }
            }
        }
        return order;
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and a "|", and containers join their children
            // depth-first. That is why expected strings end with "|".
            return ((TextView) view).getText() + "|";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += allText(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
