package robj.simple.sleeptimer.utils;

import android.content.Context;

import com.fendetix.rating.RatingManager;
import com.fendetix.rating.RatingOptions;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.AppPrefs;

/**
 * Task: Build ratings config
 */
public class RatingConfig {
    /**
     * Builds a new manager on every call. The callbacks capture context and log through it.
     */
    public static RatingManager buildRatingConfig(Context context) {
        // The first prompt waits 7 days and 10 launches, and the reminder waits 7 days. The
        // condition also requires at least 10 alarms, the same threshold
        // AppPrefs.shouldShowPodDialog uses. Each dialog stage (initial, rating, feedback) maps
        // its positive, negative or never, and later answers to a RatingAnalytics method, so every
        // choice is logged.
        return new RatingManager.Builder(context)
                .setDaysUntilPrompt(7)
                .setLaunchesUntilPrompt(10)
                .setDaysUntilReminder(7)
                .setFeedbackEmail(true, "support@mail.example")
                .setCondition(() -> AppPrefs.getAlarmCount(context) >= 10)
                .setOptions(new RatingOptions.RatingOptionsBuilder(context)
                        .setInitialText(context.getString(R.string.rating_initial_text))
                        .setInitialPositiveText(context.getString(R.string.rating_initial_positive))
                        .setInitialNegativeText(context.getString(R.string.rating_initial_negative))
                        .setPopupTitle(context.getString(R.string.rating_popup_title))
                        .setPopupMessage(context.getString(R.string.rating_popup_message))
                        .setPopupPositiveText(context.getString(R.string.rating_popup_positive))
                        .setPopupNeverText(context.getString(R.string.rating_popup_never))
                        .setFeedbackTitle(context.getString(R.string.rating_feedback_title))
                        .setFeedbackMessage(context.getString(R.string.rating_feedback_message))
                        .setFeedbackPositiveText(context.getString(R.string.rating_feedback_positive))
                        .setFeedbackNegativeText(context.getString(R.string.rating_feedback_negative))

                        .onInitialPositive(() -> RatingAnalytics.logInitialWouldRecommend(context))
                        .onInitialNegative(() -> RatingAnalytics.logInitialWouldntRecommend(context))
                        .onInitialLater(() -> RatingAnalytics.logInitialAskLater(context))

                        .onRatingPositive(() -> RatingAnalytics.logRatingLeft(context))
                        .onRatingNever(() -> RatingAnalytics.logRatingNever(context))
                        .onRatingLater(() -> RatingAnalytics.logRatingAskLater(context))

                        .onFeedbackPositive(() -> RatingAnalytics.logFeedbackLeft(context))
                        .onFeedbackNever(() -> RatingAnalytics.logFeedbackNever(context))
                        .onFeedbackLater(() -> RatingAnalytics.logFeedbackAskLater(context))

                        .build())
                .build();
    }
}
