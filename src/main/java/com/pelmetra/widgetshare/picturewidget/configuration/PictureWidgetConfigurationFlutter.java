/*
 * Opens the Dart configuration route for a single widget id and keeps a Flutter fragment in step
 * with the activity's lifecycle. onCreate validates the id from the launching intent, then reuses
 * or builds the fragment. The later overrides forward events to that fragment, so they rely on
 * onCreate having set it. onStart stamps the launch time into the preferences that the Dart side
 * reads.
 */
package com.pelmetra.widgetshare.picturewidget.configuration;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.ArgsBuilder;
import io.flutter.embedding.android.FlutterFragment;

import io.flutter.embedding.engine.FlutterEngine;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelmetra.widgetshare.R;

import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * Hosts the Flutter UI of the widget configuration in a FlutterFragment.
 */
public final class PictureWidgetConfigurationFlutter extends FragmentActivity implements FlutterEngineConfigurator {
    /**
     * Starts at 0, which is also AppWidgetManager.INVALID_APPWIDGET_ID, so an id that never
     * arrives counts as invalid.
     */
    public int appWidgetId;
    public FlutterFragment flutterFragment;


    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    @Override
    public final void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that finishing early or backing out reports the widget as not configured to
        // the host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.picture_widget_configuration);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Also reached when the intent carries no extras, because the field keeps its default of
        // 0.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }


        FragmentManager fragmentManager = getSupportFragmentManager();

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so reusing it avoids stacking a second Flutter fragment.
        flutterFragment = (FlutterFragment) fragmentManager.findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            ArgsBuilder argsBuilder = new ArgsBuilder();
            argsBuilder.initialRoute = "/";
            argsBuilder.shouldDelegate = false;
            // Only these later values reach createArgs, so for widget 42 the Dart side starts on
            // route /configureWidgetActivity/42.
            argsBuilder.initialRoute = "/configureWidgetActivity/" + appWidgetId;
            argsBuilder.shouldDelegate = true;
            // Create the fragment reflectively and hand it the route arguments.
            FlutterFragment createdFragment;
            try {
                createdFragment = FlutterFragment.class.getDeclaredConstructor().newInstance();
                if (createdFragment == null) {
                    throw new RuntimeException("The FlutterFragment subclass sent in the constructor ("
                            + FlutterFragment.class.getCanonicalName() + ") does not match the expected return type.");
                }
                // Arguments must be attached before the fragment is added, since the fragment
                // reads its route from them.
                createdFragment.setArguments(argsBuilder.createArgs());
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass ("
                        + FlutterFragment.class.getName() + ")", e);
            }
            flutterFragment = createdFragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The container id comes from the layout set above, and the tag must match the lookup
            // used on recreation.
            fragmentTransaction.add(R.id.flutter_fragment, flutterFragment, "flutter_fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each event is forwarded only while the fragment reports its delegate attached for that
        // event name.
        if (flutterFragment.isAttachedForEvent("onNewIntent")) {
            flutterFragment.delegate.onNewIntent(intent);
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (flutterFragment.isAttachedForEvent("onPostResume")) {
            flutterFragment.delegate.onPostResume();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results on lets Flutter plugins that asked for permissions receive the user's
        // answer.
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onStart() {

        super.onStart();
        // The shared_preferences plugin stores its values in this file with a flutter. prefix, so
        // Dart reads this as last_configure_screen_launch_time_string. The value is epoch
        // milliseconds as text, and commit writes it before returning.
        SharedPreferences sharedPreferences = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String lastConfigureScreenLaunchTime = String.valueOf(System.currentTimeMillis());
        sharedPreferences.edit().putString(
                "flutter.last_configure_screen_launch_time_string",
                lastConfigureScreenLaunchTime
        ).commit();
    }


    @Override
    public final void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // Lets the Flutter engine release memory at the same pressure level the activity was told
        // about.
        flutterFragment.onTrimMemory(level);
    }

    @Override
    public final void onUserLeaveHint() {
        if (flutterFragment.isAttachedForEvent("onUserLeaveHint")) {
            flutterFragment.delegate.onUserLeaveHint();
        }
    }
}
