// Stand-in for the awesome_notifications FCM plugin's service, which hands each message to the
// Dart side; here it logs the message instead.
package me.carda.awesome_notifications_fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class DartFcmService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i("DartFcmService", "message for the Dart side: " + message.getData());
    }
}
