/*
 * Gives the tests one place for the application context, the shadow AppWidgetManager acting as the
 * home screen, and the Flutter preferences file. place stores a widget's settings without drawing
 * it, so its name stays empty until something redraws it. configure starts a provider's configure
 * screen by the class its metadata names, so a test checks the real manifest wiring.
 */
package com.pelmetra.widgetshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home screen's side of the tests: placing widgets, reading what they show, sharing ids. */
final class Widgets {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(context()));
    }

    static SharedPreferences flutterPrefs() {
        return context().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /** Places a widget, then gives it a Firebase id whose name the Flutter side stored. */
    static int place(Class<? extends AppWidgetProvider> provider, String firebaseId, String name) {
        // The host binds a new widget id to the provider with the squircle layout.
        int widgetId = host().createWidget(provider, R.layout.squircle_widget);
        SquircleWidgetConfigureActivity.saveWidgetPrefs(context(), widgetId, firebaseId, name);
        // commit() writes at once, so a name lookup straight after sees it.
        flutterPrefs().edit().putString("flutter.name_" + firebaseId, name).commit();
        return widgetId;
    }

    /**
     * Reads the text view from the layout the host currently shows for the widget.
     */
    static TextView name(int widgetId) {
        return host().getViewFor(widgetId).findViewById(R.id.widget_name);
    }

    /** Starts the configure screen that the provider's appwidget-provider file names, as the host does. */
    static ActivityController<? extends Activity> configure(Class<? extends AppWidgetProvider> provider, int widgetId)
            throws Exception {
        PackageManager pm = context().getPackageManager();
        XmlResourceParser info = pm.getReceiverInfo(new ComponentName(context(), provider), PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Moves past the document start to the first element, the appwidget-provider tag, whose
        // attributes hold the configure class.
        while (info.getEventType() != XmlResourceParser.START_TAG) {
            info.next();
        }
        String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(context(), configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), intent).setup();
    }
}
