/*
 * Static helpers that read and write single long, int and boolean values in one private
 * SharedPreferences file named after the package plus a fixed suffix, so calls from any Context of
 * the app reach the same store. Writes use apply, which updates the in-memory copy at once and
 * saves to disk in the background.
 */
package com.fendetix.rating;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Default Preferences for Rating Manager
 *
 */
class RatingPrefs {

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0, 0L or false, so an unset counter or flag looks the same as a fresh
     * install. A key stored under another type makes the getter throw ClassCastException.
     */
    public static int getInt(Context context, String option) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(option, 0);
    }

    public static long getLong(Context context, String option) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getLong(option, 0L);
    }

    public static boolean getBoolean(Context context, String option) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(option, false);
    }
}
