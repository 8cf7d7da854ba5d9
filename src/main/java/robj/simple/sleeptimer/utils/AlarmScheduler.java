/*
 * Schedules a single RTC_WAKEUP broadcast to SleepReceiver at the given wall-clock time. It then
 * records that time in AppPrefs and posts the ongoing timer notification naming the app.
 */
package robj.simple.sleeptimer.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.receivers.SleepReceiver;

/**
 * Task: Schedule alarm via AlarmManager
 */
public class AlarmScheduler {
    private static final String TAG = AlarmScheduler.class.getSimpleName();
    public static int REQUEST_CODE = 192837;

    /**
     * @param context - Context
     * @param time    - Time to set in Calendar
     * @param app     - Name of app
     */
    public static void scheduleAlarm(Context context, Calendar time, String app) {
        Intent intent = new Intent(context, SleepReceiver.class);
        // A fixed request code and an identical intent with FLAG_UPDATE_CURRENT reuse one
        // PendingIntent, so calling this again replaces the earlier alarm instead of adding a
        // second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager systemService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes epoch milliseconds and wakes the device when the time is reached.
        systemService.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);

        Log.i(TAG, "Alarm set");
        // The same milliseconds are stored, so getTimeSet matches the alarm just set.
        AppPrefs.setTimeSet(context, time.getTimeInMillis());
        NotificationHelper.showTimerNotification(context, time, app);
    }
}
