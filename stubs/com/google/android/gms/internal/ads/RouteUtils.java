// Stand-in for the route helper the app takes from a Google library that can't be had here.
package com.google.android.gms.internal.ads;

public final class RouteUtils {
    public static String buildRoute(int id, String prefix) {
        return prefix + id;
    }
}
