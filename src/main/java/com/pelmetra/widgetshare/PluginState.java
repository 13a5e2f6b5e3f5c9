package com.pelmetra.widgetshare;

/**
 * Whether the Flutter plugins have been registered in this process.
 */
public class PluginState {
    public static boolean pluginsRegistered;
}
