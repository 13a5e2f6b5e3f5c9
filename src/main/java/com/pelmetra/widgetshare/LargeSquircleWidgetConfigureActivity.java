/*
 * Lets the user pick which shared entry a newly placed large squircle widget shows, and keeps each
 * widget's chosen id and name in a private preferences file keyed by appWidgetId. onCreate first
 * marks the result as cancelled and builds one outlined button per entry in the stored id list,
 * then reads the widget id from the launching intent and finishes if there is none. A button opens
 * LargeSquircleWidgetSettingsActivity with the widget id, the entry's id and its name. When that
 * screen returns RESULT_OK, onActivityResult reports success to the widget host and closes.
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
 * The configuration screen for the large squircle AppWidget.
 */
public class LargeSquircleWidgetConfigureActivity extends Activity {

    /**
     * Holds INVALID_APPWIDGET_ID until onCreate reads the intent near its end; the button
     * listeners and onActivityResult run later and see the real id.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Writes the title under large_appwidget_name_<appWidgetId> and the id under
     * appwidget_firebase_id_<appWidgetId>, the key that getFirebaseId and getWidgetName read back.
     * Mode 0 is Context.MODE_PRIVATE.
     */
    static void saveWidgetPrefs(Context context, int appWidgetId, String id, String title) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0).edit();
        prefs.putString("large_appwidget_name_" + appWidgetId, title);
        prefs.apply();

        // The same editor is reused, so this second apply saves the id edit made after the first
        // apply.
        prefs.putString("appwidget_firebase_id_" + appWidgetId, id);
        prefs.apply();
    }

    static void removeWidgetPrefs(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0).edit();
        prefs.remove("large_appwidget_" + appWidgetId);
        prefs.apply();
    }

    /**
     * Returns the text "Error id not found" rather than null when no id was saved for this widget.
     */
    static String getFirebaseId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        String titleValue = prefs.getString("appwidget_firebase_id_" + appWidgetId, "Error id not found");
        return titleValue;
    }

    /**
     * Looks up the saved id, or an empty string if none, and returns the display name WidgetPrefs
     * gives for it.
     */
    static String getWidgetName(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        String idValue = prefs.getString("appwidget_firebase_id_" + appWidgetId, "");
        String titleValue = getSharedTitles(context, appWidgetId);
        return WidgetPrefs.getNameForId(context, idValue);
    }

    /**
     * Returns the raw flutter.ids entry from the FlutterSharedPreferences file, or the
     * appwidget_text string resource when that entry is absent.
     */
    static String getSharedTitles(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.pelmetra.friendship.squircleWidget", 0);
        SharedPreferences flutterPrefs = context.getSharedPreferences("FlutterSharedPreferences", 0);
        String titleValue =  prefs.getString("large_appwidget_" + appWidgetId, null);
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
        // 2 is the request code the entry buttons use; a cancelled settings screen leaves this
        // activity open with its result still RESULT_CANCELED.
        if (requestCode== 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The widget host expects the widget id back in the result intent before it
                // accepts the placement.
                Intent resultValue = new Intent();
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

        setContentView(R.layout.large_squircle_widget_configure);

        LinearLayout layout = findViewById(R.id.large_widget_configure_linear_layout_2);

        // The intent has not been read yet, so widgetId here is still INVALID_APPWIDGET_ID.
        String t = LargeSquircleWidgetConfigureActivity.getSharedTitles(LargeSquircleWidgetConfigureActivity.this, widgetId);
        // For stored text "A<sep>B<sep>C", where <sep> is this separator, titles becomes {"A",
        // "B", "C"}.
        String[] titles =t.split("#00000000045376528963210347569987123000000000000#");

        // Starting at 1 skips the text before the first separator, so in the example only B and C
        // get buttons; empty pieces from adjacent separators are skipped too.
        for (int i = 1; i < titles.length; i++) {
            if (titles[i].isEmpty()) {
                continue;
            }
            String title = WidgetPrefs.getNameForId(this,titles[i]);

            Button button = new MaterialButton(this, null, R.attr.materialButtonOutlinedStyle);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(title);

            // Copied to an effectively final local so the anonymous listener can index titles.
            int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LargeSquircleWidgetConfigureActivity.this, LargeSquircleWidgetSettingsActivity.class);
                    // Sent as a String because the settings screen reads this extra with getString
                    // and parses it; widgetId is read at click time, after onCreate has set it.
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
            // Finishing with the RESULT_CANCELED set earlier makes the host drop the widget.
            finish();
            return;
        }
    }
}
