/*
 * Decides from counters kept in RatingPrefs whether the rating prompt is due, and shows
 * RatingDialog with the configured feedback mode. Builder.build writes the launch count and
 * first-launch time before the manager exists, so shouldShow always includes the current launch.
 * shouldShow checks, in order, the permanent stop flags, the optional Condition, and then either
 * the postponement time or the launch and day thresholds. The static marks write the same keys
 * that shouldShow reads.
 */
package com.fendetix.rating;

import android.content.Context;

/**
 * Decides when the rating prompt is due and shows it. Each build counts one launch; the answers
 * given in RatingDialog are recorded through the static marks below.
 */
public class RatingManager {
    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_POSTPONED = "postponedAt";
    private static final String KEY_RATED = "rated";
    private static final String KEY_NEVER_ASK = "neverAsk";
    private static final String KEY_FEEDBACK_SENT = "feedbackSent";
    /**
     * A long, so int day counts multiplied by it cannot overflow; for example, 7 days is
     * 604,800,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;
    /**
     * Unset thresholds stay 0, which makes that part of the check pass at once.
     */
    private final int daysUntilPrompt;
    private final int launchesUntilPrompt;
    private final int daysUntilReminder;
    private final boolean showFeedbackFirst;
    private final String email;
    private final Condition condition;
    private final RatingOptions options;

    private RatingManager(Builder builder) {
        context = builder.context;
        daysUntilPrompt = builder.daysUntilPrompt;
        launchesUntilPrompt = builder.launchesUntilPrompt;
        daysUntilReminder = builder.daysUntilReminder;
        showFeedbackFirst = builder.showFeedbackFirst;
        email = builder.email;
        condition = builder.condition;
        options = builder.options;
    }

    /**
     * Never again once rated, refused or feedback sent, nor while the condition fails. After
     * "later" the reminder days count from that answer; before any, both the launches and the days
     * since the first launch must be reached.
     */
    public boolean shouldShow() {
        // The permanent stops come first, so no threshold or condition can bring the prompt back
        // after them.
        if (RatingPrefs.getBoolean(context, KEY_RATED) || RatingPrefs.getBoolean(context, KEY_NEVER_ASK)
                || RatingPrefs.getBoolean(context, KEY_FEEDBACK_SENT)) {
            return false;
        }
        // A null condition adds no check.
        if (condition != null && !condition.check()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long postponedAt = RatingPrefs.getLong(context, KEY_POSTPONED);
        // A postponement replaces the launch rule. With a reminder of 7 days and "later" answered
        // 8 days ago, the prompt is due whatever the launch count.
        if (postponedAt > 0) {
            return now >= postponedAt + daysUntilReminder * DAY_MILLIS;
        }
        // Both must hold. For example, 10 launches against a threshold of 10, with the first
        // launch 8 days ago against 7 days, gives true.
        return RatingPrefs.getInt(context, KEY_LAUNCHES) >= launchesUntilPrompt
                && now >= RatingPrefs.getLong(context, KEY_FIRST_LAUNCH) + daysUntilPrompt * DAY_MILLIS;
    }

    public void show() {
        // options is passed as set on the Builder, and is null if setOptions was never called.
        RatingDialog dialog = new RatingDialog(options);
        dialog.configure(showFeedbackFirst, email);
        dialog.show(context);
    }

    static void postpone(Context context) {
        // Each "later" overwrites the time, so the reminder wait restarts from the latest answer.
        RatingPrefs.putLong(context, KEY_POSTPONED, System.currentTimeMillis());
    }

    static void markRated(Context context) {
        RatingPrefs.putBoolean(context, KEY_RATED, true);
    }

    static void markNeverAsk(Context context) {
        RatingPrefs.putBoolean(context, KEY_NEVER_ASK, true);
    }

    static void markFeedbackSent(Context context) {
        RatingPrefs.putBoolean(context, KEY_FEEDBACK_SENT, true);
    }

    public static class Builder {
        private final Context context;
        private int daysUntilPrompt;
        private int launchesUntilPrompt;
        private int daysUntilReminder;
        private boolean showFeedbackFirst;
        private String email;
        private Condition condition;
        private RatingOptions options;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDaysUntilPrompt(int daysUntilPrompt) {
            this.daysUntilPrompt = daysUntilPrompt;
            return this;
        }

        public Builder setLaunchesUntilPrompt(int launchesUntilPrompt) {
            this.launchesUntilPrompt = launchesUntilPrompt;
            return this;
        }

        public Builder setDaysUntilReminder(int daysUntilReminder) {
            this.daysUntilReminder = daysUntilReminder;
            return this;
        }

        /**
         * With showFeedbackFirst, the prompt first asks whether the user likes the app; a "no"
         * leads to a mail to email.
         */
        public Builder setFeedbackEmail(boolean showFeedbackFirst, String email) {
            this.showFeedbackFirst = showFeedbackFirst;
            this.email = email;
            return this;
        }

        public Builder setCondition(Condition condition) {
            this.condition = condition;
            return this;
        }

        public Builder setOptions(RatingOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Counts one launch, and notes the time of the first.
         */
        public RatingManager build() {
            // Written only while unset, so the first launch's time is kept from then on.
            if (RatingPrefs.getLong(context, KEY_FIRST_LAUNCH) == 0) {
                RatingPrefs.putLong(context, KEY_FIRST_LAUNCH, System.currentTimeMillis());
            }
            // Every build counts a launch, so building twice in one launch counts two.
            RatingPrefs.putInt(context, KEY_LAUNCHES, RatingPrefs.getInt(context, KEY_LAUNCHES) + 1);
            return new RatingManager(this);
        }
    }
}
