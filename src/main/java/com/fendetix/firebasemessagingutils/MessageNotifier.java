/*
 * Turns a message's title, body and data map into a notification that opens the app's
 * ACTION_OPEN_MESSAGE activity when tapped. The Builder collects the context, channel and small
 * icon. show builds the intent and takes a fresh id from the static counter. It uses that one id
 * as both the PendingIntent request code and the notification id.
 */
package com.fendetix.firebasemessagingutils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

/**
 * Shows a received message as a notification. Tapping it starts the app's activity that handles
 * ACTION_OPEN_MESSAGE, with the message's data as extras.
 */
public class MessageNotifier {
    public static final String ACTION_OPEN_MESSAGE = "com.fendetix.firebasemessagingutils.OPEN_MESSAGE";

    /**
     * Each message gets its own id, so one does not replace another.
     */
    private static int nextId = 1;

    private final Context context;
    private final String channel;
    private final int icon;

    private MessageNotifier(Builder builder) {
        context = builder.context;
        channel = builder.channel;
        icon = builder.icon;
    }

    public void show(String title, String body, Map<String, String> data) {
        Intent intent = new Intent(ACTION_OPEN_MESSAGE);
        // Limiting the intent to this package means only one of this app's activities can match
        // the action.
        intent.setPackage(context.getPackageName());
        // A notification's tap starts the activity from outside any existing activity, which needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With null data the intent carries no extras. Otherwise each entry becomes a string extra
        // under its own key.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // Android treats pending intents that differ only in extras as the same one. With a shared
        // request code, FLAG_UPDATE_CURRENT would rewrite the extras of every earlier
        // notification; a new id per message keeps each tap's data its own.
        int id = nextId++;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * channel and icon stay null and 0 unless their setters are called before build.
     */
    public static class Builder {
        private final Context context;
        private String channel;
        private int icon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public MessageNotifier build() {
            return new MessageNotifier(this);
        }
    }
}
