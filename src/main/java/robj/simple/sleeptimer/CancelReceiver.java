/*
 * Cancels the pending sleep alarm, blanks the saved alarm time so other code sees no active timer,
 * and removes the sleep notification. It runs from the notification's Cancel action, from
 * MainActivity when zero minutes are chosen, and after SleepReceiver fires.
 */
package robj.simple.sleeptimer;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Cancels the current sleep timer.
 */
public class CancelReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Already set alarm
		Intent i = new Intent(context, SleepReceiver.class);
		
		// Same component and request code as in scheduleSleep, so this matches the alarm's
		// PendingIntent and cancel removes that alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Preferences.SLEEP_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Just cancel it..
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		
		Log.i("", "Alarm cancelled..");
		
		// Clear the sleep time..
		Preferences.setString(Preferences.KEY_ALARM_TIME, "", context);
		
		// Clear the notification..
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(Preferences.NOTIFICATION_ID);
	}
}
