/*
 * Robolectric tests of the notification settings screen and of sending those settings to the test
 * server through LottoStore. Screen tests install the PlayServicesPresent shadow; without it the
 * screen closes at once with the store's message. Saving writes NotificationSettings and sets
 * isNotificationsDirty to "1", while cancel and back leave both the settings and the flag
 * unchanged. submitNotificationSettings posts a token and stores the uid the server returns, and
 * starting MainActivity syncs dirty settings the same way. Tokens are built from System.nanoTime
 * so that each one is new to the shared server.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Created per test instance over the application context; used to read back what the screen
     * and the sync stored.
     */
    private final LottoStore store = new LottoStore(RuntimeEnvironment.getApplication());

    private static NotificationsActivity open() {
        return Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    }

    /** A token of the given length that no other test has sent to the server. */
    private static String token(int length) {
        // Zero-pads to the requested width, so token(100) is exactly 100 digits as long as the
        // nanoTime value has fewer digits.
        return String.format("%0" + length + "d", System.nanoTime());
    }

    private static void setLocation() {
        // commit() writes synchronously, so the location is stored before any submit or sync runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("myLocation", "Austin,TX").commit();
    }

    @Test
    public void withoutPlayServicesTheScreenClosesWithItsMessage() {
        // Without the shadow, the activity finishes during setup and shows the store's message as
        // a toast.
        assertTrue(open().isFinishing());
        assertEquals(store.getPlayServicesMessage(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Notifications require Google Play services"));
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void controlsEditTheSettingsAndSaveStoresThem() {
        NotificationsActivity activity = open();
        assertFalse(activity.isFinishing());
        Switch news = activity.findViewById(R.id.newsSwitch);
        Switch mmDrawing = activity.findViewById(R.id.mmDrawingSwitch);
        ToggleButton mmJackpot = activity.findViewById(R.id.mmJackpotToggle);
        SeekBar mmLevel = activity.findViewById(R.id.mmJackpotSeekBar);
        ToggleButton pbJackpot = activity.findViewById(R.id.pbJackpotToggle);
        SeekBar pbLevel = activity.findViewById(R.id.pbJackpotSeekBar);
        // defaults: everything on, jackpot levels 1
        assertTrue(news.isChecked() && mmDrawing.isChecked() && mmJackpot.isChecked() && pbJackpot.isChecked());
        assertEquals(1, mmLevel.getProgress());

        news.performClick();
        mmDrawing.performClick();
        // Moving the level updates the toggle's label: level 5 shows "$50M+".
        mmLevel.setProgress(5);
        assertEquals("$50M+", mmJackpot.getText().toString());
        pbJackpot.performClick();
        // Switching an alert off sets its slider to 0.
        assertEquals(0, pbLevel.getProgress());
        // moving the slider of an alert that is off turns it on at the level moved to
        pbLevel.setProgress(3);
        assertTrue(pbJackpot.isChecked());
        assertEquals("$30M+ 3", pbJackpot.getText() + " " + pbLevel.getProgress());
        // Switches the Powerball jackpot alert off again, which is why its stored level is 0.
        pbJackpot.performClick();

        shadowOf(activity).clickMenuItem(R.id.actionSave);
        assertEquals("Notification settings saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        NotificationSettings saved = store.loadNotificationSettings();
        // news and mmDrawing were switched off and pbJackpot was toggled back off; pbDrawing was
        // never touched and stays on.
        assertFalse(saved.news || saved.mmDrawing || saved.pbJackpot);
        assertTrue(saved.mmJackpot && saved.pbDrawing);
        assertEquals(5, saved.mmJackpotValue);
        assertEquals(0, saved.pbJackpotValue);
        // Saving marks the settings for a later sync with the server.
        assertEquals("1", store.getStringPref("isNotificationsDirty"));

        // the next visit shows the stored choices
        activity = open();
        mmJackpot = activity.findViewById(R.id.mmJackpotToggle);
        assertTrue(mmJackpot.isChecked());
        assertEquals("$50M+", mmJackpot.getText().toString());
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.mmJackpotSeekBar)).getProgress());
        assertFalse(((ToggleButton) activity.findViewById(R.id.pbJackpotToggle)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.newsSwitch)).isChecked());
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void cancelAndBackDiscardTheEdits() {
        NotificationsActivity activity = open();
        ((Switch) activity.findViewById(R.id.newsSwitch)).performClick();
        shadowOf(activity).clickMenuItem(R.id.actionCancel);
        assertEquals("Notification settings not saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The controller is kept so the same activity can be inspected after back is pressed.
        ActivityController<NotificationsActivity> controller =
                Robolectric.buildActivity(NotificationsActivity.class).setup();
        ((SeekBar) controller.get().findViewById(R.id.pbJackpotSeekBar)).setProgress(7);
        // Clears the toast from the earlier cancel, so the check below sees only the toast from
        // back.
        ShadowToast.reset();
        controller.get().onBackPressed();
        assertEquals("Notification settings not saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());

        NotificationSettings stored = store.loadNotificationSettings();
        assertTrue(stored.news);
        assertEquals(1, stored.pbJackpotValue);
        // Nothing was saved, so the stored defaults remain (news on, level 1) and the flag stays
        // "0".
        assertEquals("0", store.getStringPref("isNotificationsDirty"));
    }

    @Test
    public void onlyTokensOf100CharsArePostedAndAnIdKeepsItsUid() throws Exception {
        AppHost.startServer();
        setLocation();
        NotificationSettings settings = store.loadNotificationSettings();
        settings.notificationId = token(99);
        store.saveNotificationSettings(settings);
        // A 99-character token is refused and no uid is stored; 100 characters here and 120 in the
        // other tests are accepted.
        assertFalse(store.submitNotificationSettings());
        assertEquals("0", store.loadNotificationSettings().uid);

        settings.notificationId = token(100);
        store.saveNotificationSettings(settings);
        assertTrue(store.submitNotificationSettings());
        String uid = store.loadNotificationSettings().uid;
        // On success, the numeric uid returned by the server is stored.
        assertTrue(uid.matches("\\d+"));

        // Resetting uid to "0" and sending the same token again must give back the uid assigned
        // the first time.
        settings.uid = "0";
        store.saveNotificationSettings(settings);
        assertTrue(store.submitNotificationSettings());
        assertEquals(uid, store.loadNotificationSettings().uid);
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void aSyncThatFailsKeepsTheSettingsDirty() throws Exception {
        AppHost.initProviders(RuntimeEnvironment.getApplication());
        setLocation();
        NotificationSettings settings = store.loadNotificationSettings();
        settings.notificationId = token(120);
        store.saveNotificationSettings(settings);
        // Running AsyncTasks inline on the calling thread makes the sync that MainActivity starts
        // finish before setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the server down, that sync has to fail.
        AppHost.stopServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals("1", store.getStringPref("isNotificationsDirty"));
            assertEquals("0", store.loadNotificationSettings().uid);
        } finally {
            // Restarts the server even when an assertion fails, so later tests find it running.
            AppHost.startServer();
        }
    }

    /** The token request (no network here) does not stop the data load. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void mainScreenSyncsDirtySettingsAndStoresTheAssignedUid() throws Exception {
        AppHost.startServer();
        AppHost.initProviders(RuntimeEnvironment.getApplication());
        setLocation();
        NotificationSettings settings = store.loadNotificationSettings();
        settings.notificationId = token(120);
        store.saveNotificationSettings(settings);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the uid and the drawings of lottos 1 and 2, which shows the sync and the
        // data load both complete.
        AppHost.waitFor(() -> !store.loadNotificationSettings().uid.equals("0")
                && store.loadDraw("1") != null && store.loadDraw("2") != null);
        assertTrue(store.loadNotificationSettings().uid.matches("\\d+"));
        assertEquals(settings.notificationId, store.loadNotificationSettings().notificationId);
        // The dirty flag may be cleared after the uid is stored, so it gets its own wait.
        AppHost.waitFor(() -> store.getStringPref("isNotificationsDirty").equals("0"));
        // Starting the main screen also asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
