/*
 * Sends a Firebase Analytics event for each choice in the three rating dialog stages: initial
 * question, rating prompt and feedback prompt. Each public method passes a fixed event name and an
 * optionSelected value to logEvent. logRatingShown has no option. logEvent adds the user's current
 * alarm count to every event.
 */
package robj.simple.sleeptimer.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import robj.simple.sleeptimer.data.AppPrefs;

/**
 * Task: Log analytics for rating event
 */
public class RatingAnalytics {

    public static void logRatingShown(Context context) {
        // Null key and value skip the option parameter, so this event carries only alarmCount.
        logEvent(context, "ratingDialogShown", null, null);
    }

    public static void logInitialWouldntRecommend(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldntRecommend");
    }

    public static void logInitialWouldRecommend(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldRecommend");
    }

    public static void logInitialAskLater(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialAskLater");
    }

    public static void logRatingAskLater(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingAskLater");
    }

    public static void logRatingLeft(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingLeft");
    }

    public static void logRatingNever(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingNever");
    }

    public static void logFeedbackLeft(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackLeft");
    }

    public static void logFeedbackAskLater(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackAskLater");
    }

    public static void logFeedbackNever(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackNever");
    }

    // ---------------------------------------------------------------------------------------------

    private static void logEvent(Context context, String eventId, String eventParamKey, String eventParamValue) {
        // Fetches the shared analytics instance on each call instead of keeping a field.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        // Both the key and the value must be non-empty for the option parameter to be added.
        if (!TextUtils.isEmpty(eventParamKey) && !TextUtils.isEmpty(eventParamValue)) {
            bundle.putString(eventParamKey, eventParamValue);
        }

        // Sent as a string; a count of 12 is logged as "12".
        bundle.putString("alarmCount", String.valueOf(AppPrefs.getAlarmCount(context)));

        mFirebaseAnalytics.logEvent(eventId, bundle);
    }
}
