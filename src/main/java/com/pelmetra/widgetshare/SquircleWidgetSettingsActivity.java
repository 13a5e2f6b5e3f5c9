/*
 * Settings screen for a squircle widget that edits only its margin and corner radius. onCreate
 * fills the static widget id, entry id and name from the intent extras, or from saved state after
 * recreation, before the fragment is created, because SettingsFragment reads widgetId from the
 * static field. The fragment gives both sliders keys that contain the widget id and preloads them.
 * On done, saveSettings copies both values into the widget's settings, stores the id and name,
 * redraws the widget and reports RESULT_OK.
 */
package com.pelmetra.widgetshare;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

public class SquircleWidgetSettingsActivity extends AppCompatActivity {


    /**
     * Shared statically with SettingsFragment; widgetId is the appWidgetId as a decimal string, or
     * "none" before it is set.
     */
    public static String widgetId = "none";
    public static String widgetFirebaseId = "none";
    public static String widgetName = "none";

    private void saveSettings() {
        // Throws NumberFormatException if widgetId is "none" or null.
        int id =Integer.parseInt(widgetId);

        SquircleWidgetConfigureActivity.saveWidgetPrefs(this,id, widgetFirebaseId, widgetName);

        // Copy the values edited on the settings screen to the widget's settings
        WidgetPrefs.saveMargin(this, id, false, WidgetPrefs.loadMargin(this, id, true));
        WidgetPrefs.saveCornerRadius(this, id, false, WidgetPrefs.loadCornerRadius(this, id, true));

        // Redraws the widget after the copies so it shows the new values.
        SquircleWidget.updateAppWidget(this, AppWidgetManager.getInstance(this), Integer.parseInt(widgetId));

        Intent intent = new Intent();
        // SquircleWidgetConfigureActivity looks only at the RESULT_OK code.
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
        // Extras on first launch, saved state after recreation, because the static fields may have
        // been reset.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                widgetId = "none";
            } else {
                // Uses the EXTRA_APPWIDGET_ID key, stored as a String by the configure screen;
                // null if absent.
                widgetId = extras.getString("appWidgetId");
                widgetFirebaseId = extras.getString("widget_firebase_id");
                widgetName = extras.getString("widget_name");
            }
        } else {
            widgetId = (String) savedInstanceState.getSerializable("appWidgetId");
            widgetFirebaseId = (String) savedInstanceState.getSerializable("widget_firebase_id");
            widgetName = (String) savedInstanceState.getSerializable("widget_name");
        }

        // The ids are set above, before super.onCreate rebuilds a restored SettingsFragment that reads widgetId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // A restored fragment already exists after recreation, so a new one is added only on first
        // launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Needs the inflated layout, so it stays after setContentView.
        setupDoneButton();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the static values across process recreation.
        outState.putSerializable("appWidgetId", widgetId);
        outState.putSerializable("widget_firebase_id", widgetFirebaseId);
        outState.putSerializable("widget_name", widgetName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes without saving, leaving the configure screen open.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates root_preferences, then changes each slider's key to include the widget id and seeds
     * it from the widget's saved value.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Parsed first, so a non-numeric widgetId fails before inflation.
            int id = Integer.parseInt(SquircleWidgetSettingsActivity.widgetId);
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            SeekBarPreference widgetMargin = (SeekBarPreference) findPreference("widgetMargin");

            widgetMargin.setKey(SquircleWidgetSettingsActivity.widgetId + WidgetPrefs.marginKey + "true");
            // The margin range here is 0..10, narrower than the large widget's 0..30, and is set
            // before setValue so the loaded value is clamped into it.
            widgetMargin.setMax(10);
            widgetMargin.setMin(0);
            widgetMargin.setValue(WidgetPrefs.loadMargin(requireContext(), id, false));

            SeekBarPreference radius = (SeekBarPreference) findPreference("widgetCornerRadius");

            radius.setKey(SquircleWidgetSettingsActivity.widgetId + WidgetPrefs.cornerRadiusKey + "true");
            radius.setMax(50);
            radius.setMin(0);
            radius.setValue(WidgetPrefs.loadCornerRadius(requireContext(), id, false));

            // Icons
            Drawable drwBG4 = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_photo_size_select_large_24);
            // Both icons are wrapped and tinted with the accent colour.
            Drawable wrapDrawableBG4 = DrawableCompat.wrap(drwBG4);
            DrawableCompat.setTint(wrapDrawableBG4, getResources().getColor(R.color.accent));
            widgetMargin.setIcon(wrapDrawableBG4);

            Drawable drwBG5 = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_rounded_corner_24);
            Drawable wrapDrawableBG5 = DrawableCompat.wrap(drwBG5);
            DrawableCompat.setTint(wrapDrawableBG5, getResources().getColor(R.color.accent));
            radius.setIcon(wrapDrawableBG5);

        }
    }
}
