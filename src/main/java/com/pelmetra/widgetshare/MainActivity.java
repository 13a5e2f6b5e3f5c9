/*
 * Hosts the main Flutter screen. When the engine is configured, it registers plugins once and
 * attaches a method channel. Notifications are cleared whenever the activity starts, and
 * WidgetUpdater is asked to refresh widgets whenever it stops.
 */
package com.pelmetra.widgetshare;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;

import handlers.ChannelHandler;

import android.app.NotificationManager;
import android.util.Log;

import io.flutter.plugins.GeneratedPluginRegistrant;

import io.flutter.plugin.common.MethodChannel;

import updater.WidgetUpdater;

public final class MainActivity extends FlutterActivity {
    public static final int NONE = 0;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The flag lives outside the activity, so a recreated activity in the same process skips
        // registering the plugins a second time.
        if (!PluginState.pluginsRegistered) {
            GeneratedPluginRegistrant.registerWith(flutterEngine);
            PluginState.pluginsRegistered = true;
        }
        // Calls from Dart on this channel name go to ChannelHandler, and the Dart side must use
        // the identical string.
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(), "com.pelmetra.widgetshare/main_channel"
        ).setMethodCallHandler(new ChannelHandler(8));
    }

    @Override
    public final void onStart() {
        // The cast is guarded, so a missing service just skips the cancel instead of throwing.
        Object systemService = getSystemService(NOTIFICATION_SERVICE);
        NotificationManager notificationManager =
                systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        super.onStart();
    }


    @Override
    public final void onStop() {
        Log.i("MainActivity", "App is stopping, refreshing widgets");
        WidgetUpdater.updateAll(getApplicationContext());
        super.onStop();
    }
}
