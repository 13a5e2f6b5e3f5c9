/*
 * Each setting has a load and save pair that builds its key with key() and reads or writes the
 * default SharedPreferences. A load returns the setting's default when nothing was saved under
 * that exact key, so a widget with no saved values still draws. Saves use apply(), so the next
 * load in the process sees the new value at once. For example, widget 42's own margin lives under
 * "42_margin_false" and its working copy under "42_margin_true". getNameForId reads the separate
 * preferences file that the Flutter side writes.
 */
package com.pelmetra.widgetshare;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The widgets' settings, in the default SharedPreferences that the settings screens persist to.
 * A value is stored under widgetId + key + temp: temp true is the settings screen's working copy,
 * false the widget's own.
 */
public class WidgetPrefs {
    /**
     * Public because the settings screens' preference keys must be spelled exactly as key() builds
     * them, and the tests build those keys the same way.
     */
    public static final String marginKey = "_margin_";
    public static final String cornerRadiusKey = "_cornerRadius_";
    public static final String showNameKey = "_showName_";
    public static final String maxLinesNameKey = "_maxLinesName_";
    public static final String cropToFitKey = "_cropToFit_";

    /**
     * Margin and corner radius are in dp; WidgetProvider multiplies them by the screen density
     * before drawing.
     */
    private static final int DEFAULT_MARGIN = 4;
    private static final int DEFAULT_CORNER_RADIUS = 20;
    private static final boolean DEFAULT_SHOW_NAME = true;
    /**
     * Kept as text, but WidgetProvider passes it to Integer.parseInt, so any saved value must be a
     * decimal integer string.
     */
    private static final String DEFAULT_MAX_LINES_NAME = "1";
    private static final boolean DEFAULT_CROP_TO_FIT = true;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The boolean turns into the text "true" or "false", so widget 7's working corner radius is
     * "7_cornerRadius_true".
     */
    private static String key(int widgetId, String key, boolean temp) {
        return widgetId + key + temp;
    }

    public static int loadMargin(Context context, int widgetId, boolean temp) {
        return prefs(context).getInt(key(widgetId, marginKey, temp), DEFAULT_MARGIN);
    }

    public static void saveMargin(Context context, int widgetId, boolean temp, int value) {
        prefs(context).edit().putInt(key(widgetId, marginKey, temp), value).apply();
    }

    public static int loadCornerRadius(Context context, int widgetId, boolean temp) {
        return prefs(context).getInt(key(widgetId, cornerRadiusKey, temp), DEFAULT_CORNER_RADIUS);
    }

    public static void saveCornerRadius(Context context, int widgetId, boolean temp, int value) {
        prefs(context).edit().putInt(key(widgetId, cornerRadiusKey, temp), value).apply();
    }

    public static boolean loadShowName(Context context, int widgetId, boolean temp) {
        return prefs(context).getBoolean(key(widgetId, showNameKey, temp), DEFAULT_SHOW_NAME);
    }

    public static void saveShowName(Context context, int widgetId, boolean temp, boolean value) {
        prefs(context).edit().putBoolean(key(widgetId, showNameKey, temp), value).apply();
    }

    public static String loadMaxLinesName(Context context, int widgetId, boolean temp) {
        return prefs(context).getString(key(widgetId, maxLinesNameKey, temp), DEFAULT_MAX_LINES_NAME);
    }

    public static void saveMaxLinesName(Context context, int widgetId, boolean temp, String value) {
        prefs(context).edit().putString(key(widgetId, maxLinesNameKey, temp), value).apply();
    }

    public static boolean loadCropToFit(Context context, int widgetId, boolean temp) {
        return prefs(context).getBoolean(key(widgetId, cropToFitKey, temp), DEFAULT_CROP_TO_FIT);
    }

    public static void saveCropToFit(Context context, int widgetId, boolean temp, boolean value) {
        prefs(context).edit().putBoolean(key(widgetId, cropToFitKey, temp), value).apply();
    }

    /** The name the Flutter side stored for a shared id, or the id itself when it stored none. */
    public static String getNameForId(Context context, String id) {
        // WidgetProvider reads this same file for picture paths, under "flutter.image_" instead of
        // "flutter.name_".
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.name_" + id, id);
    }
}
