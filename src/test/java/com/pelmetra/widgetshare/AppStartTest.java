/*
 * Robolectric tests of the app's entry points: the launcher start, stopping MainActivity, and the
 * FCM service's handling of messages in the foreground and in the background. The widget checks
 * rest on Widgets.place storing a widget's settings without drawing it. A name therefore shows
 * only if the code under test redrew the widget.
 */
package com.pelmetra.widgetshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivity() throws Exception {
        // A notification is posted first so the test can check that launching clears it.
        Context context = Widgets.context();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification.Builder(context, "shares").setSmallIcon(R.drawable.widget_placeholder).build());
        // Starts from unregistered so the first launch must register the plugins itself.
        PluginState.pluginsRegistered = false;

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves whichever activity the manifest marks as the launcher; the cast checks that it
        // is MainActivity.
        MainActivity app = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Only one GeneratedPluginRegistrant log is expected below, so this second MainActivity
        // must not register the plugins again.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, ShadowLog.getLogsForTag("GeneratedPluginRegistrant").size());
        List<String> answered = new ArrayList<>();
        // ChannelHandler answers every call with notImplemented, and the lambda records that
        // answer.
        app.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.pelmetra.widgetshare/main_channel",
                new MethodChannel.MethodCall("getShares", null), () -> answered.add("notImplemented"));
        assertEquals(List.of("notImplemented"), answered);
    }

    @Test
    public void stoppingTheAppRedrawsWidgets() {
        int widgetId = Widgets.place(SquircleWidget.class, "f1", "Ann");
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        // The name shows only if stopping MainActivity redrew the widget.
        assertEquals("Ann", Widgets.name(widgetId).getText().toString());
    }

    @Test
    public void refreshWidgetMessageRedrawsOnlyInBackground() {
        WidgetshareFcmService service = Robolectric.setupService(WidgetshareFcmService.class);
        int widgetId = Widgets.place(LargeSquircleWidget2.class, "f1", "Ann");

        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // In the foreground a refresh does not redraw, so the name stays empty.
        service.onMessageReceived(message("REFRESH_WIDGET"));
        assertEquals("", Widgets.name(widgetId).getText().toString());

        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // In the background a message with another action does not redraw either.
        service.onMessageReceived(message("NEW_SHARE"));
        assertEquals("", Widgets.name(widgetId).getText().toString());
        service.onMessageReceived(message("REFRESH_WIDGET"));
        assertEquals("Ann", Widgets.name(widgetId).getText().toString());

        // One log entry per message received, whichever branch it took.
        assertEquals(3, ShadowLog.getLogsForTag("DartFcmService").size());
    }

    private static RemoteMessage message(String action) {
        Bundle data = new Bundle();
        data.putString("action", action);
        return new RemoteMessage(data);
    }

    private static void appProcess(int importance) {
        // The shadow ActivityManager reports a single process with the app's package name and the
        // given importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = Widgets.context().getPackageName();
        process.importance = importance;
        shadowOf(Widgets.context().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }
}
