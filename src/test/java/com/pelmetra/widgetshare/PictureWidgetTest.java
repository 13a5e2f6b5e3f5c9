/*
 * Covers placing a LargeSquircleWidget2. Its configure activity records a launch time in the
 * Flutter preferences and starts PictureWidgetConfigurationFlutter for a result. That screen holds
 * one fragment opened on the widget's route. Placement without a widget id is canceled at once.
 */
package com.pelmetra.widgetshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelmetra.widgetshare.picturewidget.configuration.PictureWidgetConfigurationFlutter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureWidgetTest {

    @Test
    public void placementOpensFlutterOnTheWidgetsRoute() throws Exception {
        Activity wrapper = Widgets.configure(LargeSquircleWidget2.class, 42).get();
        assertNotNull(Widgets.flutterPrefs().getString("flutter.last_configure_screen_launch_time_string", null));
        // The wrapper starts the Flutter screen for a result, so its intent is read from the
        // started-for-result queue.
        Intent flutterIntent = shadowOf(wrapper).getNextStartedActivityForResult().intent;

        PictureWidgetConfigurationFlutter screen =
                Robolectric.buildActivity(PictureWidgetConfigurationFlutter.class, flutterIntent).setup().get();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertEquals("/configureWidgetActivity/42", fragments.get(0).getArguments().getString("initialRoute"));
        assertEquals(1, ShadowLog.getLogsForTag("GeneratedPluginRegistrant").size());

        // Even a canceled Flutter screen leaves the wrapper reporting RESULT_OK with widget id 42,
        // so the host keeps the widget.
        shadowOf(wrapper).receiveResult(flutterIntent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(wrapper).getResultCode());
        assertEquals(42, shadowOf(wrapper).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void placementWithoutWidgetIdIsCanceled() throws Exception {
        Activity wrapper = Widgets.configure(LargeSquircleWidget2.class, AppWidgetManager.INVALID_APPWIDGET_ID).get();
        assertTrue(wrapper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrapper).getResultCode());
    }
}
