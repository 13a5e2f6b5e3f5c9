// Stand-in for the file the Flutter tool generates to register the app's plugins. No plugin can
// be had here, so it registers none.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        Log.i("GeneratedPluginRegistrant", "no plugins to register");
    }
}
