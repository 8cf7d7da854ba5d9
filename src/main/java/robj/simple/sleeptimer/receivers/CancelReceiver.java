/*
 * Stops a running sleep timer. It cancels the scheduled SleepReceiver alarm, resets the stored
 * timer time to 0 and removes the timer notification.
 */
package robj.simple.sleeptimer.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.utils.AlarmScheduler;
import robj.simple.sleeptimer.utils.NotificationHelper;

public class CancelReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cancel any existing alarms for this timer.
		Intent alarmIntent = new Intent(context, SleepReceiver.class);
		// AlarmManager cancels by matching the PendingIntent, so this one must use the same
		// request code and SleepReceiver target that the alarm was scheduled with; with a
		// different code the alarm would stay in place.
		PendingIntent pendingAlarm = PendingIntent.getBroadcast(context,
				AlarmScheduler.REQUEST_CODE, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingAlarm);

		Log.i("", "Alarm cancelled..");

		AppPrefs.setTimeSet(context, 0L);

		final NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(NotificationHelper.NOTIFICATION_ID);
	}
}
