/*
 * Handles Firebase Cloud Messaging pushes. A message with a data payload enqueues a one-time
 * WorkManager job, and a notification payload with a body is posted as a local notification that
 * opens MainActivity when tapped. One message can carry both payloads, so both paths can run for
 * it. The worker does no work and reports success, and a new token is only logged.
 */
package com.ixtetix.mmpbfree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.dialog.DrawableRes;
import ui.StringRes;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The request has no unique work name, so each data message queues a separate job.
     */
    private void scheduleMyWorker() {
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance(this).beginWith(myWorkRequest).enqueue();
    }

    /**
     * CLEAR_TOP brings back an existing MainActivity in the task instead of stacking a new one on
     * top, and FLAG_IMMUTABLE stops the receiving app from changing the wrapped intent.
     */
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(StringRes.notificationChannelId);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(DrawableRes.icon)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel that already exists with the same id is allowed by the platform, so
        // this runs for every message.
        NotificationChannel channel = new NotificationChannel(channelId,
                "Drawing and Jackpot", NotificationManager.IMPORTANCE_DEFAULT);

        notificationManager.createNotificationChannel(channel);

        // With the fixed id 0, each new notification replaces the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String TAG = "MyFirebaseMsgService";

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleMyWorker();
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            String body = remoteMessage.getNotification().getBody();

            // A notification payload without a body is logged but not shown.
            if (remoteMessage.getNotification().getBody() != null) {
                showNotification(body);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        String TAG = "MyFirebaseMsgService";
        Log.d(TAG, "Refreshed token");
    }

    /**
     * Needs this public (Context, WorkerParameters) constructor so that WorkManager can create it
     * by reflection.
     */
    public static class MyWorker extends Worker {
        public MyWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public ListenableWorker.Result doWork() {
            return ListenableWorker.Result.success();
        }
    }
}
