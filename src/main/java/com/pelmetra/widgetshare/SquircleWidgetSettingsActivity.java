package com.pelmetra.widgetshare;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

/**
 * The ids and name are static, so they are shared by all instances and by SettingsFragment.
 */
public class SquircleWidgetSettingsActivity extends g.b_2 {


    public static String widgetId = "none";
    public static String widgetFirebaseId = "none";
    public static String widgetName = "none";

    /**
     * parseInt throws NumberFormatException if widgetId is "none" or null.
     */
    private void saveSettings() {
        int id =Integer.parseInt(widgetId);

        SquircleWidgetConfigureActivity.saveWidgetPrefs(this,id, widgetFirebaseId, widgetName);

        // Copy the values edited on the settings screen to the widget's settings
        WidgetPrefs.saveMargin(this, id, false, WidgetPrefs.loadMargin(this, id, true));
        WidgetPrefs.saveCornerRadius(this, id, false, WidgetPrefs.loadCornerRadius(this, id, true));

        // The widget is redrawn so that the copied values take effect.
        SquircleWidget.updateAppWidget(this, AppWidgetManager.getInstance(this), Integer.parseInt(widgetId));

        Intent intent = new Intent();
        // The id is returned as an int. The configure screen then reports RESULT_OK to the widget
        // host.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Integer.parseInt(widgetId));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setupDoneButton() {
        Button btn = findViewById(R.id.doneFab);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("saving settings");
                saveSettings();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            v().l()
                    .n(R.id.settings, new SettingsFragment())
                    .g();
        }
        g.a_2 actionBar = F();
        if (actionBar != null) {
            actionBar.r(true);
        }

        // A key missing from present extras gives null, which later fails in parseInt.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                widgetId = "none";
            } else {
                widgetId = extras.getString("appWidgetId");
                widgetFirebaseId = extras.getString("widget_firebase_id");
                widgetName = extras.getString("widget_name");
            }
        } else {
            widgetId = (String) savedInstanceState.getSerializable("appWidgetId");
            widgetFirebaseId = (String) savedInstanceState.getSerializable("widget_firebase_id");
            widgetName = (String) savedInstanceState.getSerializable("widget_name");
        }

        setupDoneButton();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This depends on the static widgetId already being set by onCreate.
            int id = Integer.parseInt(SquircleWidgetSettingsActivity.widgetId);
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            SeekBarPreference widgetMargin = (SeekBarPreference) findPreference("widgetMargin");

            // Keys are prefixed with the widget id so each widget keeps separate values. For
            // example, "7" + marginKey + "true".
            widgetMargin.x0(SquircleWidgetSettingsActivity.widgetId + WidgetPrefs.marginKey + "true");
            widgetMargin.L0(10);
            widgetMargin.M0(0);
            widgetMargin.O0(WidgetPrefs.loadMargin(w(), id, false));

            SeekBarPreference radius = (SeekBarPreference) findPreference("widgetCornerRadius");

            radius.x0(SquircleWidgetSettingsActivity.widgetId + WidgetPrefs.cornerRadiusKey + "true");
            radius.L0(50);
            radius.M0(0);
            radius.O0(WidgetPrefs.loadCornerRadius(w(), id, false));

            // Icons
            Drawable drwBG4 = h.a_2.d(w(), R.drawable.ic_baseline_photo_size_select_large_24);
            Drawable wrapDrawableBG4 = c0.a_2.r(drwBG4);
            c0.a_2.n(wrapDrawableBG4, Q().getColor(R.color.accent));
            widgetMargin.v0(wrapDrawableBG4);

            Drawable drwBG5 = h.a_2.d(w(), R.drawable.ic_baseline_rounded_corner_24);
            Drawable wrapDrawableBG5 = c0.a_2.r(drwBG5);
            c0.a_2.n(wrapDrawableBG5, Q().getColor(R.color.accent));
            radius.v0(wrapDrawableBG5);

        }
    }
}
