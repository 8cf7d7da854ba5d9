/*
 * Creates a RatingManager configured with prompt timing, a feedback email, an eligibility
 * condition, dialog text from string resources, and listeners. Each listener sends the button
 * choice to the matching RatingAnalytics method. The context is captured by the lambdas and used
 * later for preference reads and analytics calls.
 */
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
     * Returns a new manager on every call; the settings live in that instance only.
     */
    public static RatingManager buildRatingConfig(Context context) {
        // Passes 7 days, 10 launches and a 7-day reminder to the builder unchanged. The condition
        // lambda reads the alarm count each time it is evaluated and is true from 10 alarms, the
        // same threshold as shouldShowPodDialog. The yes, no and ask-later listeners cover the
        // initial stage, the rate, never and maybe-later listeners cover the rating stage, and the
        // last three cover the feedback stage.
        return new RatingManager.Builder(context)
                .setDaysUntilPrompt(7)
                .setLaunchesUntilPrompt(10)
                .setDaysUntilReminder(7)
                .setFeedbackEmail(true, "support@mail.example")
                .setCondition(() -> AppPrefs.getAlarmCount(context) >= 10)
                .setOptions(new RatingOptions.RatingOptionsBuilder(context)
                        .setInitialMessage(context.getString(R.string.rating_initial_text))
                        .setPositiveLabel(context.getString(R.string.rating_initial_positive))
                        .setNegativeLabel(context.getString(R.string.rating_initial_negative))
                        .setRatingTitle(context.getString(R.string.rating_popup_title))
                        .setRatingText(context.getString(R.string.rating_popup_message))
                        .setRateButtonLabel(context.getString(R.string.rating_popup_positive))
                        .setNeverLabel(context.getString(R.string.rating_popup_never))
                        .setFeedbackTitle(context.getString(R.string.rating_feedback_title))
                        .setFeedbackText(context.getString(R.string.rating_feedback_message))
                        .setLeaveFeedbackLabel(context.getString(R.string.rating_feedback_positive))
                        .setFeedbackLaterLabel(context.getString(R.string.rating_feedback_negative))

                        .setYesListener(() -> RatingAnalytics.logInitialWouldRecommend(context))
                        .setNoListener(() -> RatingAnalytics.logInitialWouldntRecommend(context))
                        .setAskLaterListener(() -> RatingAnalytics.logInitialAskLater(context))

                        .setRateListener(() -> RatingAnalytics.logRatingLeft(context))
                        .setNeverRateListener(() -> RatingAnalytics.logRatingNever(context))
                        .setMaybeLaterListener(() -> RatingAnalytics.logRatingAskLater(context))

                        .setLeaveFeedbackListener(() -> RatingAnalytics.logFeedbackLeft(context))
                        .setFeedbackNeverListener(() -> RatingAnalytics.logFeedbackNever(context))
                        .setFeedbackLaterListener(() -> RatingAnalytics.logFeedbackAskLater(context))

                        .build())
                .build();
    }
}
