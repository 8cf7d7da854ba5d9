/*
 * Handles the notification's "5 mins" action: it moves the saved sleep time five minutes later, or
 * to five minutes from now when none is saved, and reschedules for the saved app.
 */
package robj.simple.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class IncrementReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Adds 5 minutes on to the current sleep time
		Calendar cal;
				
		// An empty string means no active timer; otherwise a saved time of 22:30 becomes 22:35.
		if(!Preferences.getString(Preferences.KEY_ALARM_TIME, context).equals("")) {
			long timeMillis = Long.parseLong(Preferences.getString(Preferences.KEY_ALARM_TIME, context));
			cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMillis);
		} else
			cal = Calendar.getInstance();

		cal.add(Calendar.MINUTE, 5);
		MainActivity.scheduleSleep(context, cal, Preferences.getString(Preferences.KEY_APP_PACKAGE, context));

	}
}
