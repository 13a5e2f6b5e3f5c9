/*
 * Handles incoming push messages. When the data payload has action REFRESH_WIDGET, it checks
 * whether the app's own process is in the foreground, and only if not asks WidgetUpdater to
 * refresh all widgets. Every message is then passed to the parent DartFcmService, so its handling
 * runs whether or not a refresh happened.
 */
package com.pelmetra.widgetshare

import updater.WidgetUpdater
import android.app.ActivityManager
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import me.carda.awesome_notifications_fcm.DartFcmService

class WidgetshareFcmService : DartFcmService() {



    override fun onMessageReceived(message: RemoteMessage) {
        Log.i("WidgetshareFcmService", "onMessageReceived: $message")

        // Data keys are unique, so one message triggers at most one refresh.
        for ((key, value) in message.data) {
            if (key== "action" && value == "REFRESH_WIDGET") {
                Log.i("WidgetshareFcmService", "REFRESH_WIDGETS")


                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                // runningAppProcesses may be null; comparing with true turns that into false, so
                // an unknown state counts as backgrounded and the widgets still update.
                val isAppInForeground = activityManager.runningAppProcesses?.any {
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            it.processName == applicationContext.packageName
                } == true

                if (!isAppInForeground) {
                    Log.i("WidgetshareFcmService", "App is backgrounded, updating widgets")
                    WidgetUpdater.updateAll(this)
                } else {
                    Log.i("WidgetshareFcmService", "App is in foreground, skipping widget update")
                }
            }
        }

        super.onMessageReceived(message)
    }
}
