/*
 * Redraws one widget each time the per-widget alarm starts this service, using the same layout
 * choice as MyWidgetProviderLarge. When LottoStore reports stale data or the provider has set
 * "widgetDataRefresh", it also starts a background refresh through DrawingFetcher in an AsyncTask,
 * and the static refreshing flag stops repeated alarms from starting overlapping refreshes. The
 * widget is drawn at once from what the store already holds, with the refresh indicator hidden,
 * without waiting for the refresh to finish.
 */
package com.ixtetix.mmpbfree;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Static flag that stops a second RefreshTask while one runs. It is set when the task is
     * started and cleared in onPostExecute.
     */
    static boolean refreshing;

    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            Log.i("widgettask", "running");
            Context context = getApplicationContext();

            DrawingFetcher fetcher = new DrawingFetcher(context);
            refreshing = true;
            fetcher.refreshData();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, the same thread where onStartCommand checks
            // the flag.
            refreshing = false;


        }
    }

    /**
     * Same lookup as the provider: the type saved under "Widget" plus the id, defaulting to 0.
     */
    public int getWidgetType(Context contex, int widgetId) {
        String stringType = contex.getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", Context.MODE_PRIVATE).getString("Widget" + widgetId, "0");
        return Integer.valueOf(stringType).intValue();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Context context = getApplicationContext();

            // After a sticky restart the intent can be null; the exception that follows is caught
            // below and nothing is drawn.
            Bundle b = intent.getExtras();
            // A missing extra reads as 0.
            int currentWidgetID = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

            int resourceId = R.layout.widget;

            LottoStore store = new LottoStore(context);

            if (store.isTabletScreen()) {
                resourceId = R.layout.widget_tablet;
            }


            int widgetType = getWidgetType(context, currentWidgetID);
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


            RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                    resourceId);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            updateViews.setTextViewText(R.id.lastUpdated, "LAST UPDATED " + store.getLastUpdate());
            Log.i("widgetservice", "refresh");

            if (store.needsUpdate() || store.getStringPref("widgetDataRefresh").equals("1")) {
                if (!refreshing) {
                    Log.i("widgetservice", "now");
                    // Cleared before the task starts, so the next alarm does not request another
                    // refresh unless the store reports one is needed.
                    store.setStringPref("widgetDataRefresh", "");
                    refreshing = true;
                    WidgetService.RefreshTask task = new WidgetService.RefreshTask();
                    task.execute();

                }


            }
            // Undoes the refresh indicator that the provider's onUpdate made visible.
            updateViews.setViewVisibility(R.id.refreshIndicator, View.GONE);
            updateViews.setViewVisibility(R.id.refreshButton, View.VISIBLE);
            store.updateWidgetView(updateViews, widgetType, currentWidgetID);
            widgetManager.updateAppWidget(currentWidgetID, updateViews);
        }
        catch(Exception ex) {
            Log.e("widgetservice", String.valueOf(ex.getMessage()));
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }



}
