/*
 * Acts as the entry point for widget configuration: it validates the widget id, records the launch
 * time and opens the Flutter screen for a result. When that result comes back, it turns it into
 * the answer the widget host expects.
 */
package com.pelmetra.widgetshare.picturewidget.configuration;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

// Launches the Flutter configuration screen and reports RESULT_OK with the widget id once it returns.
public final class PictureWidgetConfigurationWrapper extends Activity {
    public int appWidgetId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("starting configure activity");
        // Stays canceled until the Flutter screen returns, so leaving early reports the widget as
        // not configured.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        // A missing intent or missing extras leave the default 0, which equals
        // INVALID_APPWIDGET_ID, so those cases also end here.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Uses the same file and key as the Flutter activity's onStart, which overwrites this
        // value moments later.
        SharedPreferences sharedPreferences = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String lastConfigureScreenLaunchTime = String.valueOf(System.currentTimeMillis());
        sharedPreferences.edit().putString(
                "flutter.last_configure_screen_launch_time_string",
                lastConfigureScreenLaunchTime
        ).commit();
        // Copying the extras forwards the widget id, so the Flutter activity passes its own id
        // check.
        Intent intent1 = new Intent(
                PictureWidgetConfigurationWrapper.this,
                PictureWidgetConfigurationFlutter.class).putExtras(getIntent());
        // Request code 2 must match the check in onActivityResult.
        // A recreated wrapper waits for the screen that is already open.
        if (savedInstanceState == null) {
            startActivityForResult(intent1, 2);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Flutter screen's resultCode and data are not read; returning with request code 2 is
        // what counts as configured.
        if (requestCode == 2) {
            Log.i("AppWidget", "Finishing PictureWidgetConfigurationWrapper Activity");
            Intent resultIntent = new Intent();
            resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
