package com.fendetix.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Options/Configuration for the Rating dialog and Feedback dialog
 *
 */
public class RatingOptions {
    /**
     * Dialog theme resource. The builder defaults it to RatingManagerTheme_Dialog and has no
     * setter for it.
     */
    public final int theme;
    /**
     * Text of the first dialog, which asks whether the user likes the app. It is used only when
     * feedback is asked first.
     */
    public final String initialMessage;
    public final String positiveLabel;
    public final String negativeLabel;
    /**
     * Neutral button of the first dialog. It postpones the prompt.
     */
    public final String laterLabel;
    public final String ratingTitle;
    public final String ratingText;
    public final String rateButtonLabel;
    public final String maybeLaterLabel;
    public final String neverLabel;
    /**
     * Opened by the rate button.
     */
    public final String storeUrl;
    public final String feedbackTitle;
    public final String feedbackText;
    /**
     * Neutral button of the feedback dialog. Like neverLabel, it stops all future prompts.
     */
    public final String feedbackNeverLabel;
    public final String leaveFeedbackLabel;
    public final String feedbackLaterLabel;
    /**
     * Subject of the feedback email.
     */
    public final String emailSubject;
    /**
     * Extra text placed in the feedback email body. It may be null.
     */
    public final String feedbackExtra;
    /**
     * Every listener may be null, and the dialog skips a null listener. Each runs before the
     * dialog's own action for that button.
     */
    public final Action onYesListener;
    public final Action onNoListener;
    public final Action onAskLaterListener;
    public final Action onRateListener;
    public final Action onNeverRateListener;
    public final Action onMaybeLaterListener;
    public final Action onLeaveFeedbackListener;
    public final Action onFeedbackNeverListener;
    public final Action onFeedbackLaterListener;

    /**
     * The argument order differs from the field order: feedbackNeverLabel comes before
     * leaveFeedbackLabel. build() must pass arguments in exactly this order, because swapping two
     * Strings still compiles.
     */
    public RatingOptions(int theme, String initialMessage, String positiveLabel, String negativeLabel,
                         String laterLabel, String ratingTitle, String ratingText, String rateButtonLabel,
                         String maybeLaterLabel, String neverLabel, String storeUrl, String feedbackTitle,
                         String feedbackText, String feedbackNeverLabel, String leaveFeedbackLabel,
                         String feedbackLaterLabel, String emailSubject, String feedbackExtra,
                         Action onYesListener, Action onNoListener, Action onAskLaterListener,
                         Action onRateListener, Action onNeverRateListener, Action onMaybeLaterListener,
                         Action onLeaveFeedbackListener, Action onFeedbackNeverListener,
                         Action onFeedbackLaterListener) {
        this.theme = theme;
        this.initialMessage = initialMessage;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.laterLabel = laterLabel;
        this.ratingTitle = ratingTitle;
        this.ratingText = ratingText;
        this.rateButtonLabel = rateButtonLabel;
        this.maybeLaterLabel = maybeLaterLabel;
        this.neverLabel = neverLabel;
        this.storeUrl = storeUrl;
        this.feedbackTitle = feedbackTitle;
        this.feedbackText = feedbackText;
        this.feedbackNeverLabel = feedbackNeverLabel;
        this.leaveFeedbackLabel = leaveFeedbackLabel;
        this.feedbackLaterLabel = feedbackLaterLabel;
        this.emailSubject = emailSubject;
        this.feedbackExtra = feedbackExtra;
        this.onYesListener = onYesListener;
        this.onNoListener = onNoListener;
        this.onAskLaterListener = onAskLaterListener;
        this.onRateListener = onRateListener;
        this.onNeverRateListener = onNeverRateListener;
        this.onMaybeLaterListener = onMaybeLaterListener;
        this.onLeaveFeedbackListener = onLeaveFeedbackListener;
        this.onFeedbackNeverListener = onFeedbackNeverListener;
        this.onFeedbackLaterListener = onFeedbackLaterListener;
    }

    /**
     * Builder for the Rating options
     */
    public static class RatingOptionsBuilder {
        /**
         * Default theme, kept because the builder offers no setter.
         */
        private int theme = R.style.RatingManagerTheme_Dialog;
        private String initialMessage;
        private String positiveLabel;
        private String negativeLabel;
        private String laterLabel;
        private String ratingTitle;
        private String ratingText;
        private String rateButtonLabel;
        private String maybeLaterLabel;
        private String neverLabel;
        private String feedbackTitle;
        private String feedbackText;
        private String leaveFeedbackLabel;
        private String feedbackLaterLabel;
        private String feedbackNeverLabel;
        private String storeUrl;
        private String emailSubject;
        private String feedbackExtra;
        private Action onYesListener;
        private Action onNoListener;
        private Action onAskLaterListener;
        private Action onRateListener;
        private Action onNeverRateListener;
        private Action onMaybeLaterListener;
        private Action onLeaveFeedbackListener;
        private Action onFeedbackNeverListener;
        private Action onFeedbackLaterListener;

        /**
         * Every text defaults to a string resource, so callers need only override what they want
         * changed.
         */
        public RatingOptionsBuilder(Context context) {
            // Resolved once here for the initial message. The email subject resolves it again.
            String appName = resolveAppName(context);

            // The app name is formatted into the resource, e.g. "MyApp" fills its placeholder.
            initialMessage = context.getString(R.string.initial_rating_title, appName);
            positiveLabel = context.getString(R.string.yes);
            negativeLabel = context.getString(R.string.no);
            laterLabel = context.getString(R.string.ask_me_later);
            ratingTitle = context.getString(R.string.rating_title);
            ratingText = context.getString(R.string.rating_text);
            rateButtonLabel = context.getString(R.string.rate_us);
            maybeLaterLabel = context.getString(R.string.maybe_later);
            neverLabel = context.getString(R.string.never);
            storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            feedbackTitle = context.getString(R.string.feedback_title);
            feedbackText = context.getString(R.string.feedback_text);
            leaveFeedbackLabel = context.getString(R.string.leave_feedback);
            // The feedback dialog reuses the rating dialog's "maybe later" and "never" strings.
            feedbackLaterLabel = context.getString(R.string.maybe_later);
            feedbackNeverLabel = context.getString(R.string.never);
            // The builder offers no setter for the subject, so it always uses this resource.
            emailSubject = context.getString(R.string.email_feedback_subject, resolveAppName(context));
            // Null by default. The builder has no setter for it, so build() passes null.
            feedbackExtra = null;
        }

        /**
         * Returns the app's display label, or "Unknown" if the lookup throws or finds nothing.
         */
        private String resolveAppName(Context context) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
                if (applicationInfo != null) {
                    return applicationInfo.loadLabel(context.getPackageManager()).toString();
                }

            } catch (Exception e) {
                // Any failure is logged, and the method falls through to the fallback name.
                e.printStackTrace();
            }
            return "Unknown";
        }

        /**
         * Set initial message title asking the user if likes your app
         *
         * @param initialMessage the initial title
         */
        public RatingOptionsBuilder setInitialMessage(String initialMessage) {
            // Null is passed through unchanged. No setter validates its argument.
            this.initialMessage = initialMessage;
            return this;
        }

        /**
         * Set label for negative "NO" button in the initial message popup asking the user if likes your app
         *
         * @param negativeLabel the Label of the button
         */
        public RatingOptionsBuilder setNegativeLabel(String negativeLabel) {
            this.negativeLabel = negativeLabel;
            return this;
        }

        /**
         * Set label for positive "YES" button in the initial message popup asking the user if likes your app
         *
         * @param positiveLabel the Label of the button
         */
        public RatingOptionsBuilder setPositiveLabel(String positiveLabel) {
            this.positiveLabel = positiveLabel;
            return this;
        }

        /**
         * Set title of the popup MessageBox that will appear to the user asking him to rate your app.
         *
         * @param ratingTitle  the title of the message box
         */
        public RatingOptionsBuilder setRatingTitle(String ratingTitle) {
            this.ratingTitle = ratingTitle;
            return this;
        }

        /**
         * Set text of the popup MessageBox that will appear to the user asking him to rate your app.
         *
         * @param ratingText the text of the message box
         */
        public RatingOptionsBuilder setRatingText(String ratingText) {
            this.ratingText = ratingText;
            return this;
        }

        /**
         * Set label of the button that when user click it, an intent will be raise to the google play and
         * point the user to your app to rate it.
         *
         * @param rateButtonLabel the label of the button
         */
        public RatingOptionsBuilder setRateButtonLabel(String rateButtonLabel) {
            // Sets only the label. The button always opens storeUrl.
            this.rateButtonLabel = rateButtonLabel;
            return this;
        }

        /**
         * Set the label of the "Never" button in the Rating message box.
         *
         * @param neverLabel the label of the button
         */
        public RatingOptionsBuilder setNeverLabel(String neverLabel) {
            // This button marks the app as never to be asked again.
            this.neverLabel = neverLabel;
            return this;
        }

        /**
         * Set title of the popup MessageBox that will appear to the user asking him to give some feedback.
         *
         * @param feedbackTitle  the title of the message box
         */
        public RatingOptionsBuilder setFeedbackTitle(String feedbackTitle) {
            this.feedbackTitle = feedbackTitle;
            return this;
        }

        /**
         * Set body text of the popup MessageBox that will appear to the user asking him to give some feedback.
         *
         * @param feedbackText the text of the message box
         */
        public RatingOptionsBuilder setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
            return this;
        }

        /**
         * Set label of the button that when user click it, an e-mail with the feedback can be written.
         *
         * @param leaveFeedbackLabel the label of the button
         */
        public RatingOptionsBuilder setLeaveFeedbackLabel(String leaveFeedbackLabel) {
            // Clicking this marks feedback as sent before the email chooser opens.
            this.leaveFeedbackLabel = leaveFeedbackLabel;
            return this;
        }

        /**
         * Set label of the "Maybe Later" button in the Feedback message box.
         *
         * @param feedbackLaterLabel the label of the button
         */
        public RatingOptionsBuilder setFeedbackLaterLabel(String feedbackLaterLabel) {
            this.feedbackLaterLabel = feedbackLaterLabel;
            return this;
        }

        /**
         * Sets Listener that will perform an action when user clicks on "Yes" button in the initial message
         * destined to show him if s/he likes your app or no.
         *
         * @param onYesListener the action to be executed
         */
        public RatingOptionsBuilder setYesListener(Action onYesListener) {
            // Runs before the rating dialog opens.
            this.onYesListener = onYesListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "No" button in the initial message that
         * will be displayed to the user
         *
         * @param onNoListener the action to be executed
         */
        public RatingOptionsBuilder setNoListener(Action onNoListener) {
            // Runs before the feedback dialog opens.
            this.onNoListener = onNoListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Ask Later" button in the initial message that
         * will be displayed to the user
         *
         * @param onAskLaterListener the action to be executed
         */
        public RatingOptionsBuilder setAskLaterListener(Action onAskLaterListener) {
            // Runs before the prompt is postponed.
            this.onAskLaterListener = onAskLaterListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on the rate button in the Rating message box
         *
         * @param onRateListener the action to be executed
         */
        public RatingOptionsBuilder setRateListener(Action onRateListener) {
            // Runs before the app is marked rated and the store is opened.
            this.onRateListener = onRateListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Never" button in the Rating message box
         *
         * @param onNeverRateListener the action to be executed
         */
        public RatingOptionsBuilder setNeverRateListener(Action onNeverRateListener) {
            this.onNeverRateListener = onNeverRateListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Maybe Later" button in the Rating message box
         *
         * @param onMaybeLaterListener the action to be executed
         */
        public RatingOptionsBuilder setMaybeLaterListener(Action onMaybeLaterListener) {
            this.onMaybeLaterListener = onMaybeLaterListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Leave Feedback" button in the
         * Feedback message box
         *
         * @param onLeaveFeedbackListener the action to be executed
         */
        public RatingOptionsBuilder setLeaveFeedbackListener(Action onLeaveFeedbackListener) {
            this.onLeaveFeedbackListener = onLeaveFeedbackListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Never" button in the
         * Feedback message box
         *
         * @param onFeedbackNeverListener the action to be executed
         */
        public RatingOptionsBuilder setFeedbackNeverListener(Action onFeedbackNeverListener) {
            this.onFeedbackNeverListener = onFeedbackNeverListener;
            return this;
        }

        /**
         * Set Action that will be executed when user clicks on "Maybe Later" button in the
         * Feedback message box
         *
         * @param onFeedbackLaterListener the action to be executed
         */
        public RatingOptionsBuilder setFeedbackLaterListener(Action onFeedbackLaterListener) {
            this.onFeedbackLaterListener = onFeedbackLaterListener;
            return this;
        }

        /**
         * Builds contents for the Rating and Feedback Options
         *
         * @return new instance of {@link RatingOptions}
         */
        public RatingOptions build() {
            // Each call builds a new instance from the current values. Later setter calls do not
            // change options already built.
            return new RatingOptions(theme, initialMessage, positiveLabel, negativeLabel, laterLabel,
                ratingTitle, ratingText, rateButtonLabel, maybeLaterLabel, neverLabel, storeUrl,
                feedbackTitle, feedbackText, feedbackNeverLabel, leaveFeedbackLabel,
                feedbackLaterLabel, emailSubject, feedbackExtra, onYesListener, onNoListener,
                onAskLaterListener, onRateListener, onNeverRateListener, onMaybeLaterListener,
                onLeaveFeedbackListener, onFeedbackNeverListener, onFeedbackLaterListener
            );
        }
    }
}
