/*
 * Each test drives a widget's placement the way a user would, through the configure screen and the
 * settings screen. It then checks that Done copies the working settings to the widget's own and
 * redraws the widget. The settings screen is destroyed and recreated with its static fields
 * overwritten, so it must recover its widget from saved state or the intent.
 */
package com.pelmetra.widgetshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class PlacementTest {
    /**
     * Written before each of f1 and f2 in flutter.ids, which makes the configure screen list
     * exactly those two ids.
     */
    private static final String SEPARATOR = "#00000000045376528963210347569987123000000000000#";

    @Test
    public void squircleWidgetPlacement() throws Exception {
        // The settings screen edits the temp copy, with a key ending in "true". Reading 7 from the
        // non-temp copy shows that Done saved it over.
        int widgetId = place(SquircleWidget.class, R.id.widget_configure_linear_layout_2, SquircleWidgetSettingsActivity.class,
                (settings, id) -> ((SeekBarPreference) settings.findPreference(id + WidgetPrefs.marginKey + "true")).setValue(7));
        assertEquals(7, WidgetPrefs.loadMargin(Widgets.context(), widgetId, false));
    }

    @Test
    public void largeSquircleWidgetPlacement() throws Exception {
        int widgetId = place(LargeSquircleWidget1.class, R.id.large_widget_configure_linear_layout_2,
                LargeSquircleWidgetSettingsActivity.class, (settings, id) ->
                        ((SwitchPreferenceCompat) settings.findPreference(id + WidgetPrefs.showNameKey + "true")).setChecked(false));
        assertFalse(WidgetPrefs.loadShowName(Widgets.context(), widgetId, false));
        // GONE on the drawn name shows that Done also redrew the widget with the new value.
        assertEquals(View.GONE, Widgets.name(widgetId).getVisibility());
    }

    @Test
    public void configureScreenWithoutWidgetIdFinishes() throws Exception {
        assertTrue(Widgets.configure(SquircleWidget.class, AppWidgetManager.INVALID_APPWIDGET_ID).get().isFinishing());
    }

    /**
     * Places a widget of the provider through its configure screen: two shared ids, one with a
     * stored name; the first button's settings screen is restored after process death, changed and Done pressed.
     */
    private static int place(Class<? extends AppWidgetProvider> provider, int listId,
            Class<? extends AppCompatActivity> settingsScreen, BiConsumer<PreferenceFragmentCompat, Integer> change)
            throws Exception {
        Widgets.flutterPrefs().edit().putString("flutter.ids", SEPARATOR + "f1" + SEPARATOR + "f2")
                .putString("flutter.name_f1", "Ann").commit();
        int widgetId = Widgets.host().createWidget(provider, R.layout.squircle_widget);
        Activity configure = Widgets.configure(provider, widgetId).get();

        LinearLayout buttons = configure.findViewById(listId);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Ann", ((Button) buttons.getChildAt(0)).getText().toString());
        // f1 shows its stored name, while f2 has none and shows the id itself.
        assertEquals("f2", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        Intent settingsIntent = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(settingsScreen.getName(), settingsIntent.getComponent().getClassName());
        // The widget id travels to the settings screen as a String extra, not an int.
        assertEquals(String.valueOf(widgetId), settingsIntent.getStringExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));

        Bundle state = new Bundle();
        // Saves the instance state and destroys the screen, then setup(state) recreates it from
        // that bundle.
        Robolectric.buildActivity(settingsScreen, settingsIntent).setup().saveInstanceState(state).pause().stop().destroy();
        for (String field : new String[] {"widgetId", "widgetFirebaseId", "widgetName"}) {
            // Overwriting with "none" makes a recreated screen that relied on these fields edit
            // the wrong keys, so the asserts below would fail.
            settingsScreen.getField(field).set(null, "none"); // the process died with the screen's statics
        }
        ActivityController<? extends AppCompatActivity> settings =
                Robolectric.buildActivity(settingsScreen, settingsIntent).setup(state);
        // The preference fragment sits in the R.id.settings container; change receives it with the
        // widget id to build keys.
        change.accept((PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.settings), widgetId);
        settings.get().findViewById(R.id.doneFab).performClick();
        ShadowActivity done = shadowOf(settings.get());
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertEquals("Ann", Widgets.name(widgetId).getText().toString());

        // Hands the settings result back to the configure screen, which must then finish with
        // RESULT_OK and the same widget id.
        shadowOf(configure).receiveResult(settingsIntent, done.getResultCode(), done.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(widgetId, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return widgetId;
    }
}
