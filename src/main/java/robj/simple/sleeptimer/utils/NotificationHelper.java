/*
 * Builds and posts the ongoing notification shown while a timer is set. It formats the alarm time
 * for the device's 12- or 24-hour setting and shows it with the app name. Tapping the notification
 * opens MainActivity, and two actions broadcast to CancelReceiver and IncrementReceiver, the
 * second carrying the app name as an extra. createChannel makes sure a low-importance channel
 * exists on Oreo and later and returns its id, or null on earlier releases.
 */
package robj.simple.sleeptimer.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.fendetix.util.BuildUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.receivers.CancelReceiver;
import robj.simple.sleeptimer.receivers.IncrementReceiver;
import robj.simple.sleeptimer.ui.MainActivity;

/**
 * Task: Helper methods for notifications
 */
public class NotificationHelper {
    /**
     * A fixed id, so each new post replaces the previous timer notification instead of stacking.
     */
    public static int NOTIFICATION_ID = 0;

    @SuppressLint("NewApi")
    public static String createChannel(Context context, String id) {
        // Channels exist only from Oreo onward; earlier releases get null, and the builder then
        // posts without a channel.
        if (BuildUtils.isOreoOrLater()) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);

            // An existing channel is reused unchanged, so importance or other settings the user
            // edited are kept. A new channel uses the id as its visible name.
            if (mChannel == null) {
                CharSequence name = id;
                String description = context.getString(R.string.channel_description);

                @SuppressLint("WrongConstant") int importance = NotificationManager.IMPORTANCE_LOW;

                mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            return mChannel.getId();
        }

        return null;
    }

    public static void showTimerNotification(Context context, Calendar sleepTime, String forApp) {
        boolean is24hr = DateFormat.is24HourFormat(context);
        // "hh" is the 12-hour field and the pattern has no AM/PM marker, so 22:30:05 shows as
        // 10:30:05.
        String timeString = is24hr ? "HH" : "hh";
        timeString += ":mm:ss";

        // Uses the default locale and time zone, so the shown time follows the device clock.
        SimpleDateFormat mFormat = new SimpleDateFormat(timeString);
        String formattedTime = mFormat.format(sleepTime.getTime());

        Intent showMainActivityIntent = new Intent(context, MainActivity.class);
        // Request codes 123, 124 and 125 keep the three PendingIntents distinct.
        // FLAG_UPDATE_CURRENT lets a later post refresh the app name extra on the
        // IncrementReceiver intent.
        PendingIntent mPendingShowMainActivity = PendingIntent.getActivity(context, 123, showMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent mPendingCancelInt = PendingIntent.getBroadcast(context, 124, new Intent(context, CancelReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Intent incrementIntent = new Intent(context, IncrementReceiver.class);
        incrementIntent.putExtra("app_name", forApp);
        PendingIntent mPendingIncrementInt = PendingIntent.getBroadcast(context, 125, incrementIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = createChannel(context, "active_channel");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        // Ongoing with auto-cancel off, so neither swiping nor tapping removes it; it stays until
        // it is cancelled through the notification manager.
        mBuilder.setContentTitle(context.getString(R.string.notif_timer_set))
                .setContentText(context.getString(R.string.notif_timer_set_text, forApp, formattedTime))
                .setSmallIcon(R.drawable.ic_notification) // required
                .setContentIntent(mPendingShowMainActivity)
                .setAutoCancel(false)
                .setOngoing(true)
                .addAction(R.drawable.ic_action_cancel, context.getString(R.string.notif_timer_cancel), mPendingCancelInt)
                .addAction(R.drawable.ic_action_add_alarm, context.getString(R.string.notif_timer_5_mins), mPendingIncrementInt);

        Notification mNotification = mBuilder.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id updates an existing notification in place.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
}
