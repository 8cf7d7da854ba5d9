/*
 * Pushes the sleep timer back by five minutes and reschedules it for the stored target app.
 */
package robj.simple.sleeptimer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.utils.AlarmScheduler;

public class IncrementReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar targetCal = Calendar.getInstance();

		long timeSet = AppPrefs.getTimeSet(context);
		// The base is the stored time when it is positive, otherwise now. A timer at 22:30 becomes
		// 22:35, and no timer becomes now plus 5 minutes.
		if (timeSet > 0) {
			targetCal.setTimeInMillis(timeSet);
		}

		targetCal.add(Calendar.MINUTE, 5);

		final String targetLabel = AppPrefs.getTargetName(context);

		AlarmScheduler.scheduleAlarm(context, targetCal, targetLabel);
	}
}
