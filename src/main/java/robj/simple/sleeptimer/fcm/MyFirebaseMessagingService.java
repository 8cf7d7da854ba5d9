/*
 * Turns each incoming FCM message into a notification. The message's notification title and body,
 * plus its data map, go to a notifier built on the marketing channel with the app's notification
 * icon.
 */
package robj.simple.sleeptimer.fcm;

import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fendetix.firebasemessagingutils.MessageNotifier;

import java.util.Map;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.utils.NotificationHelper;

/**
 * Notification message service that shows received FCM messages as notifications.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    // Any exception, such as one from a message that carries no notification part, is printed and
    // sent to crash reporting instead of escaping the callback.
    try {

      String title = remoteMessage.getNotification().getTitle();
      String body = remoteMessage.getNotification().getBody();

      Map<String, String> data = remoteMessage.getData();

      buildNotifier(this).show(title, body, data);

    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrash.report(e);
    }
  }

  private static MessageNotifier buildNotifier(Context context) {
    return new MessageNotifier.Builder(context)
        .setChannel(NotificationHelper.createChannel(context, "marketing_channel"))
        .setIcon(R.drawable.ic_notification)
        .build();
  }
}
