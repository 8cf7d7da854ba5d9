/*
 * Typed getters and setters over the Prefs key/value store for the target package, the progress
 * value, the dark theme flag, the total alarm count, the scheduled alarm time and the lower-volume
 * flag. Every setter except markPodDialogShown logs the value it wrote. getTargetName turns the
 * stored package into a display label. shouldShowPodDialog combines a one-time flag with the alarm
 * count, so the dialog is offered once the count reaches its threshold and stops after
 * markPodDialogShown is called.
 */
package robj.simple.sleeptimer.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.Prefs;
import robj.simple.sleeptimer.utils.AppUtils;

/**
 * Task: Get / set App preferences
 */
public class AppPrefs {
    private static final String TAG = AppPrefs.class.getSimpleName();

    public static void setTargetPackage(Context context, String target) {
        Prefs.putString("app", target, context);
        Log.d(TAG, "Target package set to " + target + "..");
    }

    public static String getTargetPackage(Context context) {
        return Prefs.getString("app", context);
    }

    public static void setProgress(Context context, int progress) {
        Prefs.putInt("progress", progress, context);
        Log.d(TAG, "Progress set to " + progress + "..");
    }

    public static int getProgress(Context context) {
        return Prefs.getInt("progress", context);
    }

    public static boolean isDarkTheme(Context context) {
        return Prefs.getBoolean("dark_theme", context);
    }

    public static void setDarkTheme(Context context, boolean enabled) {
        Prefs.putBoolean("dark_theme", enabled, context);
        Log.d(TAG, "Dark theme set to " + enabled + "..");
    }

    /**
     * Reads the stored count and writes back one more; for example 9 becomes 10, the value at
     * which shouldShowPodDialog and the rating condition in RatingConfig start returning true.
     */
    public static void incrementAlarmCount(Context context) {
        int alarmCount = getAlarmCount(context) + 1;
        Prefs.putInt("total_alarms", alarmCount, context);
        Log.d(TAG, "Alarm count incremented to " + alarmCount + "..");
    }

    public static int getAlarmCount(Context context) {
        return Prefs.getInt("total_alarms", context);
    }

    public static void setTimeSet(Context context, long timeSet) {
        Prefs.putLong("timeSet", timeSet, context);
        Log.d(TAG, "Time-Set set to " + timeSet + "..");
    }

    /**
     * Returns the epoch milliseconds that AlarmScheduler stored when it last set an alarm.
     */
    public static long getTimeSet(Context context) {
        return Prefs.getLong("timeSet", context);
    }

    public static void setLowerVolume(Context context, boolean enabled) {
        Prefs.putBoolean("lowerVolume", enabled, context);
        Log.d(TAG, "Lower volume set to " + enabled + "..");
    }

    public static boolean isLowerVolume(Context context) {
        return Prefs.getBoolean("lowerVolume", context);
    }

    public static String getTargetName(Context context) {
        String targetPackage = getTargetPackage(context);

        // An empty or null package, or the value "a", means every app. "a" is the same value
        // createIconBitmap maps to the generic apps icon. Any other package is resolved through
        // the package manager, and AppUtils falls back to an unknown label if the app is gone.
        if(TextUtils.isEmpty(targetPackage) || targetPackage.equals("a")) {
            return context.getResources().getString(R.string.all_apps);
        } else {
            return AppUtils.getAppLabel(context, targetPackage);
        }
    }

    public static boolean shouldShowPodDialog(Context context) {
        // True only while the shown flag is unset and at least 10 alarms have been counted; with a
        // count of 9 it stays false.
        return !Prefs.getBoolean("podAlarmDialogShown", context) && getAlarmCount(context) >= 10;
    }

    public static void markPodDialogShown(Context context) {
        Prefs.putBoolean("podAlarmDialogShown", true, context);
    }
}
