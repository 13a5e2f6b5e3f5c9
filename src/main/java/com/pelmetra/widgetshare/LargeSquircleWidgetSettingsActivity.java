/*
 * Settings screen for one large squircle widget, opened from LargeSquircleWidgetConfigureActivity.
 * onCreate puts the widget id, entry id and name into static fields, taken from the intent extras
 * or, after recreation, from saved state, so that SettingsFragment can read them. The fragment
 * changes each preference's key to one that contains the widget id, so edits are stored per
 * widget. It then preloads each preference from the widget's current setting. The done button's
 * saveSettings copies the edited values into the widget's settings, stores the id and name,
 * redraws the widget and returns RESULT_OK.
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
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

public class LargeSquircleWidgetSettingsActivity extends AppCompatActivity {


    /**
     * Static so SettingsFragment can read them without an activity reference; widgetId holds the
     * appWidgetId as a decimal string, and "none" until it is set.
     */
    public static String widgetId = "none";
    public static String widgetFirebaseId = "none";
    public static String widgetName = "none";

    /**
     * Integer.parseInt throws NumberFormatException when widgetId is "none" or null, as after a
     * launch without extras.
     */
    private void saveSettings() {
        int id =Integer.parseInt(widgetId);

        // Saves the entry id and name chosen on the configure screen for this widget.
        LargeSquircleWidgetConfigureActivity.saveWidgetPrefs(this,id, widgetFirebaseId, widgetName);

        // Copy the values edited on the settings screen to the widget's settings
        WidgetPrefs.saveShowName(this, id, false, WidgetPrefs.loadShowName(this, id, true));
        // Each setting is copied by its own load/save pair, so a preference added to
        // SettingsFragment also needs a line here before its edits reach the widget.
        WidgetPrefs.saveMaxLinesName(this, id, false, WidgetPrefs.loadMaxLinesName(this, id, true));
        WidgetPrefs.saveCropToFit(this, id, false, WidgetPrefs.loadCropToFit(this, id, true));
        WidgetPrefs.saveMargin(this, id, false, WidgetPrefs.loadMargin(this, id, true));
        WidgetPrefs.saveCornerRadius(this, id, false, WidgetPrefs.loadCornerRadius(this, id, true));

        // Runs after the copies so the redraw uses the new values.
        LargeSquircleWidget.updateAppWidget(this, AppWidgetManager.getInstance(this), Integer.parseInt(widgetId));

        Intent intent = new Intent();
        // The result carries the id as an int; the configure activity checks only the result code.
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
        // A fresh launch reads the extras; a recreation restores what onSaveInstanceState stored,
        // because the static fields may have been reset.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                widgetId = "none";
            } else {
                // "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, which the
                // configure screen puts as a String; getString returns null when the extra is
                // missing.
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

        // On recreation the fragment manager restores the existing SettingsFragment, so a new one
        // is added only on first launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must follow setContentView, since doneFab is looked up in the inflated layout.
        setupDoneButton();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("appWidgetId", widgetId);
        outState.putSerializable("widget_firebase_id", widgetFirebaseId);
        outState.putSerializable("widget_name", widgetName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without saving, so the configure screen gets no RESULT_OK and stays
        // open.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates large_root_preferences, then finds each preference by its XML key, changes the key
     * and seeds the value.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Parsed first, so a non-numeric widgetId fails here, before any preference is
            // inflated.
            int id = Integer.parseInt(LargeSquircleWidgetSettingsActivity.widgetId);
            setPreferencesFromResource(R.xml.large_root_preferences, rootKey);

            SwitchPreferenceCompat shouldShowName = (SwitchPreferenceCompat) findPreference("shouldShowName");

            // After this, the switch saves to widgetId + showNameKey + "true" instead of the
            // shared XML key, so each widget's edits are kept apart; the shown state comes from
            // the widget's current setting (flag false).
            shouldShowName.setKey(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.showNameKey + "true");
            shouldShowName.setChecked(WidgetPrefs.loadShowName(requireContext(), id, false));

            ListPreference maxLinesName = (ListPreference) findPreference("maxLines_Name");

            maxLinesName.setKey(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.maxLinesNameKey + "true");
            maxLinesName.setValue(WidgetPrefs.loadMaxLinesName(requireContext(), id, false));
            // Greys out the line-count choice while the name switch is off; it must use the
            // switch's new key, since the XML key was replaced above.
            maxLinesName.setDependency(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.showNameKey + "true");

            SwitchPreferenceCompat shouldCropToFit = (SwitchPreferenceCompat) findPreference("shouldCropToFit");

            shouldCropToFit.setKey(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.cropToFitKey + "true");
            shouldCropToFit.setChecked(WidgetPrefs.loadCropToFit(requireContext(), id, false));

            SeekBarPreference widgetMargin = (SeekBarPreference) findPreference("widgetMargin");

            widgetMargin.setKey(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.marginKey + "true");
            // The 0..30 range is set before setValue, so SeekBarPreference clamps the loaded
            // margin into it.
            widgetMargin.setMax(30);
            widgetMargin.setMin(0);
            widgetMargin.setValue(WidgetPrefs.loadMargin(requireContext(), id, false));

            SeekBarPreference radius = (SeekBarPreference) findPreference("widgetCornerRadius");

            radius.setKey(LargeSquircleWidgetSettingsActivity.widgetId + WidgetPrefs.cornerRadiusKey + "true");
            // The corner radius slider runs from 0 to 50.
            radius.setMax(50);
            radius.setMin(0);
            radius.setValue(WidgetPrefs.loadCornerRadius(requireContext(), id, false));

            // Icons
            Drawable drwBG = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_text_fields_24);
            // Each icon below is wrapped and tinted with the accent colour in the same way.
            Drawable wrapDrawableBG = DrawableCompat.wrap(drwBG);
            DrawableCompat.setTint(wrapDrawableBG, getResources().getColor(R.color.accent));
            shouldShowName.setIcon(wrapDrawableBG);

            Drawable drwBG2 = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_short_text_24);
            Drawable wrapDrawableBG2 = DrawableCompat.wrap(drwBG2);
            DrawableCompat.setTint(wrapDrawableBG2, getResources().getColor(R.color.accent));
            maxLinesName.setIcon(wrapDrawableBG2);

            Drawable drwBG3 = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_crop_24);
            Drawable wrapDrawableBG3 = DrawableCompat.wrap(drwBG3);
            DrawableCompat.setTint(wrapDrawableBG3, getResources().getColor(R.color.accent));
            shouldCropToFit.setIcon(wrapDrawableBG3);

            Drawable drwBG4 = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_baseline_photo_size_select_large_24);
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
