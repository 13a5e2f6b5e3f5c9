/*
 * Lets the user pick which shared entry a newly placed squircle widget shows, and keeps each
 * widget's chosen id and name in a private preferences file keyed by appWidgetId. onCreate marks
 * the result as cancelled and turns the stored id list into one outlined button per entry. It then
 * reads the widget id from the intent and finishes if there is none. A button opens
 * SquircleWidgetSettingsActivity; a RESULT_OK reply makes onActivityResult confirm the widget to
 * the host and close.
 */
package com.pelmetra.widgetshare;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

/**
 * The configuration screen for the {@link SquircleWidget SquircleWidget} AppWidget.
 */
public class SquircleWidgetConfigureActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID until the end of onCreate; the click listeners and
     * onActivityResult read it afterwards.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * The title goes under appwidget_name_<appWidgetId>, and the id under
     * appwidget_firebase_id_<appWidgetId> in the same file and format that
     * LargeSquircleWidgetConfigureActivity uses.
     */
    static void saveWidgetPrefs(Context context, int appWidgetId, String id, String title) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0).edit();
        prefs.putString("appwidget_name_" + appWidgetId, title);
        prefs.apply();
        System.out.println("savin " + appWidgetId + " id " + id);

        // Reusing the editor means this second apply saves the id.
        prefs.putString("appwidget_firebase_id_" + appWidgetId, id);
        prefs.apply();
    }

    public static void removeWidgetPrefs(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0).edit();
        prefs.remove("appwidget_" + appWidgetId);
        prefs.apply();
    }

    /**
     * Yields "Error id not found" instead of null when nothing was stored for the widget.
     */
    public static String getFirebaseId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        String titleValue = prefs.getString("appwidget_firebase_id_" + appWidgetId, "Error id not found");
        return titleValue;
    }

    /**
     * Returns WidgetPrefs' name for the stored id, which is an empty string when no id was stored.
     */
    public static String getWidgetName(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        String idValue = prefs.getString("appwidget_firebase_id_" + appWidgetId, "");
        String titleValue = getSharedTitles(context, appWidgetId);
        return WidgetPrefs.getNameForId(context, idValue);
    }

    /**
     * Returns the flutter.ids entry from the FlutterSharedPreferences file, or the appwidget_text
     * resource when it is absent.
     */
    static String getSharedTitles(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        SharedPreferences flutterPrefs = context.getSharedPreferences("FlutterSharedPreferences", 0);
        String titleValue =  prefs.getString("appwidget_" + appWidgetId, null);
        titleValue = flutterPrefs.getString("flutter.ids", null);
        System.out.println("Title value " + titleValue);
        if (titleValue != null) {
            return titleValue;
        } else {
            return context.getString(R.string.appwidget_text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 2 used by the entry buttons; any other outcome keeps this
        // screen open and the result cancelled.
        if (requestCode== 2) {
            if (resultCode == Activity.RESULT_OK) {
                Intent resultValue = new Intent();
                // The host needs the widget id in the result to complete placement.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.squircle_widget_configure);

        LinearLayout layout = findViewById(R.id.widget_configure_linear_layout_2);

        // widgetId is still INVALID_APPWIDGET_ID here, because the intent is read below.
        String t = SquircleWidgetConfigureActivity.getSharedTitles(SquircleWidgetConfigureActivity.this, widgetId);
        // With stored text "<sep>X<sep><sep>Y", where <sep> is this separator, titles is {"", "X",
        // "", "Y"}.
        String[] titles =t.split("#00000000045376528963210347569987123000000000000#");

        // Starting at 1 drops the piece before the first separator, and the empty check drops the
        // blank third piece, so the example yields buttons X and Y.
        for (int i = 1; i < titles.length; i++) {
            if (titles[i].isEmpty()) {
                continue;
            }
            String title = WidgetPrefs.getNameForId(this,titles[i]);

            Button button = new MaterialButton(this, null, R.attr.materialButtonOutlinedStyle);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(title);

            // Effectively final copy of i for the listener.
            int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SquircleWidgetConfigureActivity.this, SquircleWidgetSettingsActivity.class);
                    // Passed as a String to match the settings screen's getString; widgetId is
                    // read when clicked, after onCreate has filled it.
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, String.valueOf(widgetId));
                    intent.putExtra("widget_firebase_id", titles[index]);
                    intent.putExtra("widget_name", title);
                    System.out.println("ID LOG 1" + widgetId);
                    startActivityForResult(intent, 2);
                }
            });

            layout.addView(button);
        }



        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Leaving with RESULT_CANCELED tells the host to remove the widget.
            finish();
            return;
        }
    }
}
