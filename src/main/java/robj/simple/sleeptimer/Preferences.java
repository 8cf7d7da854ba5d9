/*
 * Static pass-throughs to Prefs that take the value before the context. The class also holds the
 * key names, special values and ids the rest of the app reads.
 */
package robj.simple.sleeptimer;

import android.content.Context;

import robj.simple.sleeptimer.utils.AlarmScheduler;
import robj.simple.sleeptimer.utils.NotificationHelper;

/**
 * The older version's preference names, kept over Prefs. Where a value means the same as one of
 * AppPrefs, the key is the same.
 */
public class Preferences {
    public static final String KEY_APP_PACKAGE = "app";
    public static final String KEY_DARK_THEME = "dark_theme";
    public static final String KEY_LOWER_VOLUME = "lowerVolume";
    public static final String KEY_SLEEP_COUNT = "total_alarms";
    /**
     * The sleep time as a string of epoch milliseconds, or "" when no timer is set.
     */
    public static final String KEY_ALARM_TIME = "alarm_time";
    public static final String KEY_POPUP_SHOWN = "popup_shown";
    /**
     * The stored package value that SleepController.setVolume treats as "all apps", just as it
     * treats an empty one.
     */
    public static final String ALL_APPS_PACKAGE = "a";
    /**
     * Both take their values from AlarmScheduler and NotificationHelper, so the old names always
     * equal the current ones.
     */
    public static final int SLEEP_REQUEST_CODE = AlarmScheduler.REQUEST_CODE;
    public static final int NOTIFICATION_ID = NotificationHelper.NOTIFICATION_ID;

    /**
     * Setters write through Prefs. Getters return Prefs' default for a key that was never written.
     */
    public static void setString(String key, String value, Context context) {
        Prefs.putString(key, value, context);
    }

    public static String getString(String key, Context context) {
        return Prefs.getString(key, context);
    }

    public static void setInt(String key, int value, Context context) {
        Prefs.putInt(key, value, context);
    }

    public static int getInt(String key, Context context) {
        return Prefs.getInt(key, context);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        Prefs.putBoolean(key, value, context);
    }

    public static boolean getBoolean(String key, Context context) {
        return Prefs.getBoolean(key, context);
    }
}
