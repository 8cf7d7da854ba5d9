/*
 * Robolectric tests of the rating flow. They cover the prompt's wording and answers through the
 * real main screen, the analytics events read back from the log, the store and mail intents
 * started, and shouldShow's thresholds and stop marks. Robolectric gives each test fresh
 * preferences, so counts start at 0 and marks cannot leak between tests. Each manager call builds
 * a RatingManager and so counts a launch, which several tests rely on.
 */
package com.fendetix.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import robj.simple.sleeptimer.TestApps;
import robj.simple.sleeptimer.data.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dueOnResumeItIsLoggedShownAndARatingOpensTheStore() {
        dueOnNextLaunch();
        TestApps.open();

        assertEquals("Do you enjoy the sleep timer?", message());
        // Events are checked by index, so their order is part of what is tested.
        assertEquals("ratingDialogShown alarmCount=10", events().get(0));

        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Would you leave a rating in the store? It takes a moment.", message());
        click(AlertDialog.BUTTON_POSITIVE);

        assertEquals("ratingDialogInitialOptionSelected optionSelected=initialWouldRecommend alarmCount=10", events().get(1));
        assertEquals("ratingDialogRatingOptionSelected optionSelected=ratingLeft alarmCount=10", events().get(2));
        // The started activity carries the store intent as its EXTRA_INTENT, and that intent must
        // point at this package's store page.
        Intent store = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=robj.simple.sleeptimer", store.getDataString());

        // After the rating mark, opening again must show no further prompt, leaving the count of
        // shown dialogs at two.
        TestApps.open();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noLeadsToFeedbackMailedToTheSupportAddress() {
        dueOnNextLaunch();
        TestApps.open();

        // "No" on the first question leads to the feedback step instead of the rating step.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("What could we do better? Send us a mail.", message());
        click(AlertDialog.BUTTON_POSITIVE);

        assertTrue(events().contains("ratingDialogFeedbackOptionSelected optionSelected=feedbackLeft alarmCount=10"));
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        // Even with every threshold at 0, the feedback mark stops the prompt.
        assertFalse(manager(0, 0, 0, null).shouldShow());
    }

    @Test
    public void laterWaitsTheReminderDaysAndNeverStopsIt() {
        dueOnNextLaunch();
        TestApps.open();

        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(events().contains("ratingDialogInitialOptionSelected optionSelected=initialAskLater alarmCount=10"));
        // A 7-day reminder against a postponement made just now gives false. Moving the
        // postponement back 8 days gives 8 ≥ 7, so true.
        RatingManager manager = manager(0, 0, 7, null);
        assertFalse(manager.shouldShow());
        RatingPrefs.putLong(app, "postponedAt", System.currentTimeMillis() - 8 * DAY);
        assertTrue(manager.shouldShow());

        // The never-ask mark wins over a reminder that is already due.
        RatingManager.markNeverAsk(app);
        assertFalse(manager.shouldShow());
    }

    @Test
    public void waitsForLaunchesDaysAndTheCondition() {
        // The first build sees 1 launch, less than 2. The second sees 2, which meets 2.
        assertFalse(manager(0, 2, 0, null).shouldShow());
        assertTrue(manager(0, 2, 0, null).shouldShow());

        // firstLaunch was written by the first build above, 0 days ago, so 7 days are not met
        // until it is moved back 8.
        assertFalse(manager(7, 0, 0, null).shouldShow());
        RatingPrefs.putLong(app, "firstLaunch", System.currentTimeMillis() - 8 * DAY);
        assertTrue(manager(7, 0, 0, null).shouldShow());

        // A failing condition blocks the prompt even though the days are met.
        assertFalse(manager(7, 0, 0, () -> false).shouldShow());
    }

    @Test
    public void ratedOrFeedbackSentStopsIt() {
        RatingManager.markRated(app);
        assertFalse(manager(0, 0, 0, null).shouldShow());

        // Writing false undoes the rated mark, so with zero thresholds the prompt is due again.
        RatingPrefs.putBoolean(app, "rated", false);
        assertTrue(manager(0, 0, 0, null).shouldShow());
        RatingManager.markFeedbackSent(app);
        assertFalse(manager(0, 0, 0, null).shouldShow());
    }

    /**
     * Ten alarms, nine launches behind it, the first eight days ago; the promo prompt already seen.
     */
    private void dueOnNextLaunch() {
        for (int i = 0; i < 10; i++) {
            AppPrefs.incrementAlarmCount(app);
        }
        AppPrefs.markPodDialogShown(app);
        RatingPrefs.putInt(app, "launches", 9);
        RatingPrefs.putLong(app, "firstLaunch", System.currentTimeMillis() - 8 * DAY);
    }

    private RatingManager manager(int days, int launches, int reminderDays, Condition condition) {
        return new RatingManager.Builder(app).setDaysUntilPrompt(days).setLaunchesUntilPrompt(launches)
                .setDaysUntilReminder(reminderDays).setCondition(condition).build();
    }

    /**
     * Reads the text of the latest dialog's android.R.id.message view, where AlertDialog puts its
     * message.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs whatever the click posted to the main looper before the next check.
        TestApps.idle();
    }

    /**
     * Collects what was logged under the analytics tag, in logging order.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
