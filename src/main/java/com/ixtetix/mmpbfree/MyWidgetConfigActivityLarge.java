/*
 * Lets the user pick which variant a newly placed large widget shows, in the same way as the
 * standard configuration screen. The pick goes into the same preferences file and under the same
 * Widget<id> key scheme. The update broadcast goes to MyWidgetProviderLarge. The result starts as
 * RESULT_CANCELED and turns to RESULT_OK only once an item is picked, so back or cancel leaves the
 * widget unconfigured.
 */
package com.ixtetix.mmpbfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import ui.ArrayRes;
import app.dialog.DrawableRes;

public class MyWidgetConfigActivityLarge extends Activity {
    /**
     * Read from the launching intent; it forms part of the shared preference key.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Context context;

    private void showWidgetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(createThemedContext());
        builder.setTitle("Pick Your Widget");
        builder.setIcon(DrawableRes.icon);

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                MyWidgetConfigActivityLarge.this.setResult(RESULT_CANCELED);
                MyWidgetConfigActivityLarge.this.finish();
            }
        });

        builder.setSingleChoiceItems(ArrayRes.widgetChoices, getSavedWidget(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                saveWidget(item);

                Context context = MyWidgetConfigActivityLarge.this;
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                // Only widgets of the large provider are listed and updated here.
                ComponentName componentName = new ComponentName(context.getPackageName(), MyWidgetProviderLarge.class.getName());
                Intent updateIntent = new Intent(context, MyWidgetProviderLarge.class);
                int[] widgetIds = widgetManager.getAppWidgetIds(componentName);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(updateIntent);

                // The update intent doubles as the result, so the host learns which widget was
                // configured.
                setResult(RESULT_OK, updateIntent);
                finish();
            }
        });

        builder.show();
    }

    private Context createThemedContext() {
        return new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);
    }

    /**
     * Uses the same file name as the standard screen; it returns -1 when nothing is saved, which
     * leaves no item checked.
     */
    int getSavedWidget() {
        SharedPreferences prefs = getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", MODE_PRIVATE);
        return Integer.valueOf(prefs.getString("Widget" + appWidgetId, "-1"));
    }

    /**
     * commit writes synchronously, so the provider sees the new type when it handles the
     * broadcast.
     */
    void saveWidget(int value) {
        SharedPreferences.Editor prefs = getSharedPreferences("com.ixtetix.mmpbfree.MyWidgetConfigActivity", MODE_PRIVATE).edit();
        prefs.putString("Widget" + appWidgetId, String.valueOf(value));
        prefs.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set before anything else, so any early exit counts as a cancel.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras; without an id, the widget id stays
        // INVALID_APPWIDGET_ID.
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        context = this;
        showWidgetDialog();
    }
}
