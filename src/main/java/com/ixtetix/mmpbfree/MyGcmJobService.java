/*
 * Turns incoming cloud push messages into a single tappable notification that opens MainActivity
 * for one lottery. MyGcmBroadcastReceiver enqueues the push intent, onHandleWork checks its
 * message type, and only plain messages pass their msg text to showNotification. showNotification
 * picks the title and lottery id from that text, makes sure the channel exists, and posts the
 * notification.
 */
package com.ixtetix.mmpbfree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class MyGcmJobService  extends JobIntentService  {

    static void enqueueWork(Context context, Intent intent) {
        // The job id 1000 must stay the same for every enqueue of this service, since
        // JobIntentService ties one id to one service class.
        enqueueWork(context, MyGcmJobService.class, 1000, intent);
    }

    private NotificationManager notificationManager;
    /**
     * A null body posts nothing, and any failure while building or posting is logged rather than
     * thrown.
     */
    private void showNotification(String body) {

        if(body == null){
            return;
        }

        try{
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);

        // The lottery is picked from the message text: Powerball, Mega Millions, or the app name as a fallback title
        String lottoName = "Powerball";
        String lottoid = "2";
        // Powerball is checked first, so a text naming both lotteries gets id "2". For "Mega
        // Millions jackpot" the title is Mega Millions and the id "1", and text naming neither
        // also gets "1".
        if(!body.contains("Powerball")){
            lottoName = body.contains("Mega Millions") ? "Mega Millions" : getResources().getString(R.string.app_name);
            lottoid="1";
        }

        intent.putExtra("lottoid", lottoid);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // lottoid with the latest message's value.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = null;

        String NOTIFICATION_CHANNEL_ID = "MMPBFREE-01";

        // Notification channels exist only from API 26, so older devices skip this and ignore the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "MMPBFREE", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        mBuilder.setColor(Color.WHITE);

        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(lottoName);
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(body);
        mBuilder.setStyle(bigStyle);
        mBuilder.setAutoCancel(true);
        // Ongoing keeps the notification from being swiped away, so a tap, through auto-cancel, is
        // what clears it.
        mBuilder.setOngoing(true);
        mBuilder.setContentText(body);
        mBuilder.setContentIntent(pIntent);
        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(1, mBuilder.build());
        }
        catch (Exception e){
            Log.e("MyGcmJobService", "push message not shown", e);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleWork(Intent intent) {
        // A missing msg extra throws here and is swallowed, so that message shows nothing.
        try{
            Bundle extras = intent.getExtras();

            String messageType = GoogleCloudMessaging
                            .getInstance(this).getMessageType(intent);


            if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                /**
                 * Filter messages based on message type. <br>
                 * Just ignore any message types you're
                 * not interested in, or that you don't recognize. <br>
                 * */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                        .equals(messageType)) {

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                        .equals(messageType)) {

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                        .equals(messageType)) {
                    // Post notification of received message.
                    String msg = extras.get("msg").toString();
                    // Only ordinary messages reach the user; send-error and deleted types fall
                    // through without action.
                    showNotification(msg);
                }
            }
        }
        catch (Exception e){
        }
    }

}
