/*
 * Shows the rating flow as a chain of AlertDialogs built from one RatingOptions instance.
 * configure sets whether an initial like-the-app question comes first and which address feedback
 * mail goes to. show then either opens the rate dialog directly or asks that question, going on to
 * the rate dialog on yes and the feedback dialog on no. Each button runs its optional Action from
 * the options, then reports the choice to RatingManager. The rate and feedback buttons also launch
 * an external app through a chooser.
 */
package com.fendetix.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Dialog that displayed to the user in order to ask him/her for Rating
 *
 */
class RatingDialog {
    private final RatingOptions options;
    /**
     * Both stay false and null until configure runs; while the flag is false, show goes straight
     * to the rate dialog.
     */
    private boolean showFeedbackFirst;
    private String email;

    RatingDialog(RatingOptions options) {
        this.options = options;
    }

    protected void configure(boolean showFeedbackFirst, String email) {
        this.showFeedbackFirst = showFeedbackFirst;
        this.email = email;
    }

    public void show(final Context context) {
        if (!showFeedbackFirst) {
            showRateDialog(context);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, options.theme);
            builder.setMessage(options.initialMessage);
            // Each handler runs the caller's Action first, when one was set, so it fires before
            // RatingManager records the choice or the next dialog opens.
            builder.setPositiveButton(options.positiveLabel, ((dialog, which) -> {
                if (options.onYesListener != null)
                    options.onYesListener.perform();
                showRateDialog(context);
            }));
            builder.setNegativeButton(options.negativeLabel, ((dialog, which) -> {
                if (options.onNoListener != null)
                    options.onNoListener.perform();
                showFeedbackDialog(context);
            }));
            builder.setNeutralButton(options.laterLabel, ((dialog, which) -> {
                if (options.onAskLaterListener != null)
                    options.onAskLaterListener.perform();
                RatingManager.postpone(context);
            }));

            // Not cancelable, so back presses and outside taps cannot close the dialog until one
            // of its three buttons is pressed.
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, options.theme);
        builder.setTitle(options.ratingTitle);
        builder.setMessage(options.ratingText);
        builder.setPositiveButton(options.rateButtonLabel, ((dialog, which) -> {
            if (options.onRateListener != null)
                options.onRateListener.perform();
            // Called before openUrl, so this runs even if launching the store page then fails.
            RatingManager.markRated(context);
            openUrl(context, options.storeUrl);
        }));
        builder.setNegativeButton(options.maybeLaterLabel, ((dialog, which) -> {
            if (options.onMaybeLaterListener != null)
                options.onMaybeLaterListener.perform();
            RatingManager.postpone(context);
        }));
        builder.setNeutralButton(options.neverLabel, ((dialog, which) -> {
            if (options.onNeverRateListener != null)
                options.onNeverRateListener.perform();
            RatingManager.markNeverAsk(context);
        }));

        builder.setCancelable(false);
        builder.show();
    }

    private void showFeedbackDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, options.theme);
        builder.setTitle(options.feedbackTitle);
        builder.setMessage(options.feedbackText);
        builder.setPositiveButton(options.leaveFeedbackLabel, ((dialog, which) -> {
            if (options.onLeaveFeedbackListener != null)
                options.onLeaveFeedbackListener.perform();
            RatingManager.markFeedbackSent(context);
            sendFeedbackEmail(context, email, options.emailSubject, options.feedbackExtra);
        }));
        builder.setNegativeButton(options.feedbackLaterLabel, ((dialog, which) -> {
            if (options.onFeedbackLaterListener != null)
                options.onFeedbackLaterListener.perform();
            RatingManager.postpone(context);
        }));
        builder.setNeutralButton(options.feedbackNeverLabel, ((dialog, which) -> {
            if (options.onFeedbackNeverListener != null)
                options.onFeedbackNeverListener.perform();
            RatingManager.markNeverAsk(context);
        }));

        builder.setCancelable(false);
        builder.show();
    }

    private static void sendFeedbackEmail(Context context, String email, String subject, String text) {
        // Builds a mailto URI addressed to the configured email, with the subject and the optional
        // extra text as intent extras; the chooser lets the user pick the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.dialog_open_with)));
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the launched page out of the back stack once the user leaves it, and
        // NEW_TASK with NEW_DOCUMENT opens it apart from this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.dialog_open_with)));
    }
}
