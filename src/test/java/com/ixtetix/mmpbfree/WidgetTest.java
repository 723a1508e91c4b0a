/*
 * Robolectric tests of the home-screen widgets. Each runs on the data that a real DrawingFetcher
 * pulls after AppHost.startServer in the setup. Widgets are created through the AppWidgetManager
 * shadow, which keeps what each provider last drew, so the tests read the text back by view id.
 * The tests cover the config screens storing a lotto choice, the two providers drawing a stored
 * drawing with its countdown line, and WidgetService redrawing the refresh controls and fetching
 * again when the provider's alarm starts it.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LottoStore store = new LottoStore(app);
    /**
     * createWidget runs the provider's update for a new widget id, and getViewFor inflates what
     * that provider last applied.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void fetchData() throws Exception {
        AppHost.startServer();
        // The setting is saved with commit rather than apply, so the fetch on the next line sees
        // it. If the fetch fails, every test lacks its stored data, hence the assert.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("myLocation", "Austin,TX").commit();
        assertTrue(new DrawingFetcher(app).fetch());
    }

    private SharedPreferences choices() {
        // The lotto choice lives in this file under "Widget" plus the widget id. Both config
        // screens and both providers use it here.
        return app.getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", Context.MODE_PRIVATE);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * This converts the stored long date into the widget's short form; for example, "Saturday,
     * January 2, 2027" becomes "SAT JAN 2".
     */
    private static String shortDate(String date) {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
                .format(DateTimeFormatter.ofPattern("EEE MMM d", Locale.US)).toUpperCase(Locale.US);
    }

    /** The widget shows the stored drawing of the lotto; its countdown line as given. */
    private void assertDrawn(int widgetId, String lottoId, String countdown) {
        // The expected values come from the drawing LottoStore holds, not from the server rows, so
        // the check follows whatever the fetch stored.
        Drawing draw = store.loadDraw(lottoId);
        assertEquals(draw.lottoName.toUpperCase(), text(widgetId, R.id.lottoName));
        // The widget splits the jackpot into an amount and a unit. Joining them back with "$" and
        // a space must give the stored text, as "500" and "MILLION" do for "$500 MILLION".
        assertEquals(draw.currentJackpot, "$" + text(widgetId, R.id.jackpotAmount) + " " + text(widgetId, R.id.jackpotUnit));
        assertEquals(countdown, text(widgetId, R.id.nextDrawText));
        assertEquals(shortDate(draw.drawingDate), text(widgetId, R.id.drawingDate));
        List<String> balls = Arrays.asList(text(widgetId, R.id.ball1), text(widgetId, R.id.ball2),
                text(widgetId, R.id.ball3), text(widgetId, R.id.ball4), text(widgetId, R.id.ball5));
        assertEquals(draw.numbers, String.join("-", balls));
        assertEquals(draw.numberSpecial1, text(widgetId, R.id.specialBall));
    }

    @Test
    public void configScreensStoreTheChoiceAndUpdateTheirWidget() {
        Class<?>[][] pairs = {{MyWidgetConfigActivity.class, MyWidgetProvider.class},
                {MyWidgetConfigActivityLarge.class, MyWidgetProviderLarge.class}};
        for (Class<?>[] pair : pairs) {
            // Each pass makes a widget of the pair's provider, then opens that provider's config
            // screen for the new id.
            int id = widgets.createWidget(pair[1].asSubclass(android.appwidget.AppWidgetProvider.class),
                    R.layout.widget);
            Activity config = Robolectric.buildActivity(pair[0].asSubclass(Activity.class),
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            // "Powerball - Wide, Rays"
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            AppHost.idle();

            // The picked list position is stored as the choice, in string form.
            assertEquals("3", choices().getString("Widget" + id, null));
            assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
            assertTrue(config.isFinishing());
            // The last broadcast sent must be the update that the config screen asked of its own
            // provider.
            Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
            assertEquals(pair[1].getName(), update.getComponent().getClassName());
            // the provider redrew the widget: Powerball on the rays background
            assertEquals("POWERBALL", text(id, R.id.lottoName));
            View background = widgets.getViewFor(id).findViewById(R.id.widgetBackground);
            // The rays choice selects the starsraysbg2 background, which is checked by the
            // resource the drawable was made from.
            assertEquals(R.drawable.starsraysbg2, shadowOf(background.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void providersDrawJackpotCountdownAndNumbers() {
        // the first drawing shows the next drawing date, the next one the countdown (here
        // pending: the stored next drawing is the drawing already held)
        int small = widgets.createWidget(MyWidgetProvider.class, R.layout.widget);
        // With no stored choice, the small widget shows lotto 1, and its countdown line is the
        // next drawing's short date.
        assertDrawn(small, "1", shortDate(store.loadDraw("1").nextDrawingDate));

        SharedPreferences lotto2 = app.getSharedPreferences("2", Context.MODE_PRIVATE);
        // Preferences file "2" holds lotto 2's stored drawing. Setting its next drawing date equal
        // to its drawing date is what turns the countdown into PENDING.
        lotto2.edit().putString("nextdrawingdate", lotto2.getString("drawingdate", null)).commit();
        int large = widgets.createWidget(MyWidgetProviderLarge.class, R.layout.widget);
        // Choice "1" makes the large widget show lotto "2", as assertDrawn checks below, so a
        // choice value is not itself a lotto id.
        choices().edit().putString("Widget" + large, "1").commit();
        // An explicit update broadcast carrying the id list makes the large provider redraw just
        // this widget.
        app.sendBroadcast(new Intent(app, MyWidgetProviderLarge.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {large}));
        AppHost.idle();
        assertDrawn(large, "2", "PENDING");
    }

    @Test
    public void widgetServiceRedrawsAndRefreshesOnRequest() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget);
        // the provider shows the loading state and asks for a refresh
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.refreshIndicator).getVisibility());
        assertEquals("1", store.getStringPref("widgetDataRefresh"));
        String jackpot = store.loadDraw("1").currentJackpot;
        // The stored jackpot is overwritten so that only a new fetch can bring back the earlier
        // value.
        app.getSharedPreferences("1", Context.MODE_PRIVATE).edit().putString("currentjackpot", "$1 MILLION").commit();
        // Without a last-update time, the widget's label reads "Updating" until the refresh stores
        // a new time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("myLastUpdate").commit();

        // start the service with the intent of the provider's alarm
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The provider's alarm holds the service's start intent, and reusing it starts
        // WidgetService exactly as the alarm would.
        Intent start = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // This drives onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);

        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.refreshIndicator).getVisibility());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.refreshButton).getVisibility());
        assertEquals("LAST UPDATED Updating", text(id, R.id.lastUpdated));
        // Starting the service consumes the refresh request by clearing the flag.
        assertEquals("", store.getStringPref("widgetDataRefresh"));
        // The wait lasts until the background refresh ends and has stored a real update time.
        AppHost.waitFor(() -> !WidgetService.refreshing && !store.getLastUpdate().equals("Updating"));
        // The new fetch has replaced the overwritten jackpot with the server's value.
        assertEquals(jackpot, store.loadDraw("1").currentJackpot);
    }
}
