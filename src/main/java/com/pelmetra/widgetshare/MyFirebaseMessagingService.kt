/*
 * Handles each incoming Firebase Cloud Messaging message by writing a fixed text line to standard
 * output.
 */
package com.pelmetra.widgetshare

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
  /**
   * Firebase calls this once per message it delivers to this service.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)
    print("NOTIFICATION RECIEVED")
    if (remoteMessage.data.isNotEmpty()) {

    }


    remoteMessage.notification
  }
}
