/*
 * Builds and refreshes the standard home-screen widgets. onUpdate draws each widget of this
 * provider with a layout chosen from the screen size and the saved widget type. It wires taps to a
 * broadcast that runs onUpdate again and shows the refresh indicator. It also sets a repeating
 * alarm that sends an update intent to WidgetService. Deleting a widget cancels its alarm, and
 * disabling the provider stops the service.
 */
package com.ixtetix.mmpbfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.dialog.LayoutRes;
import app.dialog.ViewIdRes;

public class MyWidgetProvider extends AppWidgetProvider {
    /**
     * From Android 12 (API level S) on, a pending intent must state whether it is mutable; older
     * versions take FLAG_UPDATE_CURRENT alone.
     */
    public static PendingIntent getServicePendingIntent(Context context, String action, int appWidgetId) {
        int flags;
        Intent intent = new Intent(context, WidgetService.class);
        intent.setAction(action);
        intent.putExtra("appWidgetId", appWidgetId);
        // Unique data per widget keeps the pending intents apart
        intent.setData(Uri.withAppendedPath(Uri.parse("mmpbfreeWidget://widget/id/#" + action + appWidgetId), String.valueOf(appWidgetId)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        return PendingIntent.getService(context, 0, intent, flags);
    }

    /**
     * A negative delay cancels the widget's alarm. Otherwise the alarm fires now and then every
     * delay milliseconds of elapsed time, which does not wake a sleeping device. Cancelling works
     * because the same action and id rebuild an equal pending intent.
     */
    public static void scheduleUpdate(Context context, int appWidgetId, int delay) {
        PendingIntent pendingIntent = getServicePendingIntent(context, "update", appWidgetId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (delay >= 0) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), delay, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }

        Log.d("widget", "Alarm" + delay);
    }

    /**
     * Reads the key the configuration screens write and defaults to type 0 when nothing is saved,
     * while those screens use -1.
     */
    public int getWidgetSetting(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", Context.MODE_PRIVATE);
        int widgetType = Integer.valueOf(prefs.getString("Widget" + appWidgetId, "0"));

        return widgetType;
    }

    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            scheduleUpdate(context, appWidgetId, -1);
        }

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The platform calls this when the last widget of this provider is removed.
     */
    public void onDisabled(Context context) {
        context.stopService(new Intent(context, WidgetService.class));
        super.onDisabled(context);
    }

    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * Ignores requestedIds and redraws every widget this provider has.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] requestedIds) {
        int pendingIntentFlags;
        RemoteViews views;
        int widgetLayoutId;
        LottoStore store = new LottoStore(context);
        ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        for (int appWidgetId : appWidgetIds) {
            try {
                // Sets the 10-second repeating alarm again on each update; an alarm with an equal
                // pending intent replaces the earlier one rather than adding a second.
                scheduleUpdate(context, appWidgetId, 10000);

                widgetLayoutId = LayoutRes.widget;
                if (store.isTabletScreen()) {
                    widgetLayoutId = LayoutRes.widgetTablet;
                }
                int widgetType = getWidgetSetting(context, appWidgetId);
                // Types 2, 3, 6 and 7 use the wide layout, in its tablet form on tablet screens.
                if (widgetType == 2 || widgetType == 3 || widgetType == 6 || widgetType == 7) {
                    widgetLayoutId = LayoutRes.widgetWide;
                    if (store.isTabletScreen()) {
                        widgetLayoutId = LayoutRes.widgetTabletWide;
                    }
                }

                views = new RemoteViews(context.getPackageName(), widgetLayoutId);
                store.updateWidgetView(views, widgetType, appWidgetId);
                Intent intent = new Intent(context, MyWidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                PendingIntent pendingIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                } else {
                    pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                }

                // A tap on any of the three views sends this broadcast back to the provider and
                // runs onUpdate again.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags);
                views.setOnClickPendingIntent(ViewIdRes.widgetFrame, pendingIntent);
                views.setOnClickPendingIntent(ViewIdRes.refreshButton, pendingIntent);
                views.setOnClickPendingIntent(ViewIdRes.widgetContent, pendingIntent);

                views.setViewVisibility(ViewIdRes.refreshIndicator, View.VISIBLE);
                views.setViewVisibility(ViewIdRes.refreshButton, View.GONE);

                store.setStringPref("widgetDataRefresh", "1");

                appWidgetManager.updateAppWidget(appWidgetId, views);
            } catch (Exception e) {
                String msg = e.toString();
                Log.d("widget", msg);
                Toast.makeText(context.getApplicationContext(), "There's a problem launching the widget.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
