/*
 * Robolectric tests of the two push paths. A Firebase message goes straight into
 * MyFirebaseMessagingService. A GCM broadcast goes through the receiver, which queues job 1000,
 * and the test then runs that job's work by hand. Each path is checked through the
 * NotificationManager shadow, down to the screen and extras behind each notification's content
 * intent. setUp calls AppHost.initProviders before any service is built.
 */
package com.ixtetix.mmpbfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        AppHost.initProviders(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent target(Notification notification) {
        // This is the intent saved in the notification's PendingIntent, which is the screen a tap
        // would open, together with its extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void firebaseBodyShowsANotificationOpeningTheMainScreen() {
        Bundle message = new Bundle();
        // This key marks the bundle as carrying a notification payload, so
        // RemoteMessage.getNotification() returns the body below rather than null.
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.body", "Powerball results are in");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        // This path posts under id 0.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Powerball results are in", shadowOf(shown).getContentText());
        assertEquals(MainActivity.class.getName(), target(shown).getComponent().getClassName());
    }

    @Test
    public void firebaseDataRunsTheWorker() throws Exception {
        Bundle message = new Bundle();
        message.putString("jackpot", "500");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // With no notification keys the message is data only. The test expects it to enqueue work,
        // and idling lets that work finish before its state is read.
        AppHost.idle();

        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosByTag(MyFirebaseMessagingService.MyWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
        // A data message only runs the worker and posts no notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void gcmBroadcastShowsANotificationOpeningTheNamedLotto() {
        Intent broadcast = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("msg", "Powerball jackpot is $500 Million");
        app.sendBroadcast(broadcast);
        AppHost.idle();
        // the receiver hands the message to MyGcmJobService as job 1000; run that work here
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1000);
        assertEquals(MyGcmJobService.class.getName(), job.getService().getClassName());
        MyGcmJobService service = Robolectric.setupService(MyGcmJobService.class);
        // The shadow JobScheduler only records the job, so the work runs here directly, with the
        // same broadcast intent.
        service.onHandleWork(broadcast);

        // This path posts under id 1, so the second message below replaces the first instead of
        // adding a notification.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Powerball", shadowOf(shown).getContentTitle());
        assertEquals(MainActivity.class.getName(), target(shown).getComponent().getClassName());
        // The title picks the lotto: Powerball gives lottoid 2 here, and Mega Millions gives 1
        // below.
        assertEquals("2", target(shown).getStringExtra("lottoid"));

        service.onHandleWork(new Intent().putExtra("msg", "Mega Millions jackpot is $90 Million"));
        shown = shadowOf(notifications).getNotification(1);
        assertEquals("Mega Millions", shadowOf(shown).getContentTitle());
        assertEquals("1", target(shown).getStringExtra("lottoid"));

        // other message types show nothing new
        notifications.cancelAll();
        // Because everything was cleared first, a notification under id 1 could only come from
        // this deleted_messages intent, which must show nothing.
        service.onHandleWork(new Intent().putExtra("msg", "Powerball").putExtra("message_type", "deleted_messages"));
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
