/*
 * Drives the large home-screen widget. On each update it picks a layout from the screen class and
 * from the per-widget type saved by the configuration screen, fills the layout through LottoStore,
 * and makes taps send an update broadcast back to this provider. Every update also sets a
 * repeating alarm that starts WidgetService with an "update" action for that widget, and deletion
 * cancels that alarm by rebuilding the same PendingIntent. onUpdate sets the "widgetDataRefresh"
 * preference and shows the refresh indicator; WidgetService reads that flag, starts the data
 * refresh and swaps the indicator back for the refresh button.
 */
package com.ixtetix.mmpbfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

public class MyWidgetProviderLarge extends AppWidgetProvider {

    /**
     * Builds the service PendingIntent used both to schedule and to cancel a widget's alarm. The
     * data Uri holds the action and the widget id, so intents for different widgets don't compare
     * equal and each widget gets its own PendingIntent even though every call uses request code 0.
     * Cancelling works only because the same action and id rebuild an equal intent.
     */
    public static PendingIntent buildServicePendingIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, WidgetService.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Uri data = Uri.withAppendedPath(Uri.parse("mmpbfreeWidget" + "://widget/id/#"
                + action + appWidgetId), String.valueOf(appWidgetId));
        intent.setData(data);
        // From Android 12 (S) a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT
        // keeps an existing matching PendingIntent and replaces its extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        return (PendingIntent.getService(context, 0, intent, flags));
    }


    public static void scheduleUpdateAlarm(Context context, int appWidgetId, int updateInterval) {
        PendingIntent intent = buildServicePendingIntent(context, "update", appWidgetId);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A negative interval cancels the widget's update alarm.
        if (updateInterval >= 0) {
            // The first run is due at once (current elapsed time), then every updateInterval
            // milliseconds. ELAPSED_REALTIME doesn't wake the device, so alarms that come due
            // while it sleeps are delivered when it wakes. Setting an alarm with an equal
            // PendingIntent replaces the earlier one.
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    updateInterval, intent);
        }
        else
        {
            alarms.cancel(intent);
        }

        Log.d("widgetL", "Alarm");

    }

    /**
     * Reads the type stored under "Widget" plus the id in the configuration activity's preferences
     * file; a widget with no entry is type 0. A stored value that is not an integer throws
     * NumberFormatException, which onUpdate catches for that widget.
     */
    public int getWidgetType(Context contex, int widgetId) {
        String stringType = contex.getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", Context.MODE_PRIVATE).getString("Widget" + widgetId, "0");
        return Integer.valueOf(stringType).intValue();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Loop through the app widget IDs we've just deleted
        for (int appWidgetId : appWidgetIds) {

            // Passing -1 rebuilds the widget's "update" PendingIntent and cancels its alarm.
            scheduleUpdateAlarm(context, appWidgetId, -1);
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs when the last instance of this provider is removed.
        Intent intent = new Intent(context, WidgetService.class);
        context.stopService(intent);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LottoStore store = new LottoStore(context);

        // The passed appWidgetIds are ignored: every instance of this provider is redrawn, so a
        // tap broadcast from any one widget refreshes all of them.
        int[] calledAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProviderLarge.class));

        for (int appWidgetId : calledAppWidgetIds)
        {
            try {
                // Rescheduling on each update replaces this widget's alarm, so its next service
                // run is due immediately and then every 10 seconds.
                scheduleUpdateAlarm(context, appWidgetId, 10000);

                int resourceId = R.layout.widget;

                if (store.isTabletScreen()) {
                    resourceId = R.layout.widget_tablet;
                }


                int widgetType = getWidgetType(context, appWidgetId);
                // Widget types 2, 3, 6 and 7 use the alternate layouts
                if (widgetType == 2
                        || widgetType == 3
                        || widgetType == 6
                        || widgetType == 7) {

                    resourceId = R.layout.widget_wide;
                    if (store.isTabletScreen()) {
                        resourceId = R.layout.widget_tablet_wide;
                    }

                }

                RemoteViews views = new RemoteViews(context.getPackageName(), resourceId);
                store.updateWidgetView(views, widgetType, appWidgetId);

                // Every tap target sends ACTION_APPWIDGET_UPDATE back to this provider, which
                // re-enters onUpdate. These intents differ only in extras, so with request code 0
                // all widgets share one PendingIntent that holds the last widget's id. Because
                // onUpdate redraws every widget anyway, the outcome is the same.
                Intent intent = new Intent(context, MyWidgetProviderLarge.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, calledAppWidgetIds);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                views.setOnClickPendingIntent(R.id.widgetFrame, pendingIntent);
                views.setOnClickPendingIntent(R.id.refreshButton, pendingIntent);
                views.setOnClickPendingIntent(R.id.widgetContent, pendingIntent);
                // The spinner stays visible until WidgetService draws this widget again and hides
                // it.
                views.setViewVisibility(R.id.refreshIndicator, View.VISIBLE);
                views.setViewVisibility(R.id.refreshButton, View.GONE);

                // Makes the next WidgetService run refresh the data even when the store does not
                // report that an update is needed.
                store.setStringPref("widgetDataRefresh", "1");

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            catch (Exception ex) {
                // A failure is logged and shown as a toast, and the loop goes on to the next
                // widget.
                Log.d("widgetL", ex.toString());
                Toast.makeText(context.getApplicationContext(), "There\'s a problem launching the widget.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
