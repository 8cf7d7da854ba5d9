/*
 * Drives the sleep timer end to end under Robolectric by typing minutes into the home screen and
 * clicking the sleep button through pressSleep. It then inspects the shadowed alarm, notification,
 * toast, broadcast and audio services and the saved prefs. fireAlarm sends the scheduled alarm's
 * own PendingIntent, and the notification's action intents are sent directly, so the receivers run
 * as they would on a device. Every click or send is followed by TestApps.idle() before anything is
 * checked. assertTimerCleared fixes what a cleared timer means: no alarm, a saved time of 0 and no
 * notification.
 */
package robj.simple.sleeptimer.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.TestApps;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.utils.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * Milliseconds in a minute, the unit of every trigger time compared here; for example 30 *
     * MINUTE is 1,800,000.
     */
    private static final long MINUTE = 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The services come from the Robolectric application, so shadowOf on them shows what the code
     * under test scheduled, posted or changed.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void sleepButtonSetsTheAlarmAndPostsTheTimerNotification() {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        AppPrefs.setTargetPackage(app, "com.a.music");
        // Taken before the click, so it is a lower bound for the trigger time.
        long before = System.currentTimeMillis();

        pressSleep("30");

        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must be 30 minutes after before, give or take 5000 ms; the margin covers the
        // time the click and idle take.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (before + 30 * MINUTE)) < 5000);
        // The alarm must go to SleepReceiver, which fireAlarm later reaches through this same
        // PendingIntent.
        assertEquals(SleepReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The saved time must equal the trigger, since the +5 action reads it back to extend the
        // timer.
        assertEquals(alarm.getTriggerAtMs(), AppPrefs.getTimeSet(app));

        Notification notification = timerNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // 26 is the length of "Alpha Music will sleep at ", with the label coming from the
        // installed app; the clock part that follows is checked only by its ending below.
        assertEquals("Alpha Music will sleep at ", text(notification).substring(0, 26));
        // Only :mm:ss is compared, so the check holds whatever hour format the notification text
        // uses.
        assertTrue(text(notification).endsWith(new SimpleDateFormat(":mm:ss").format(alarm.getTriggerAtMs())));
        assertEquals("Cancel", notification.actions[0].title.toString());
        assertEquals("+5 mins", notification.actions[1].title.toString());
        assertEquals("Alpha Music will sleep in 30 minutes", ShadowToast.getTextOfLatestToast());
        // Each timer set adds one to the alarm count, the count PromoPromptTest primes to ten.
        assertEquals(1, AppPrefs.getAlarmCount(app));
    }

    @Test
    public void textThatIsNotANumberOnlyShowsTheToast() {
        // Text that does not parse must stop before any alarm, broadcast or count is made.
        pressSleep("half an hour");

        assertEquals("Please enter numbers only", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // No broadcast at all means nothing was sent, not even a cancel.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(0, AppPrefs.getAlarmCount(app));
    }

    @Test
    public void zeroMinutesCancelsTheTimer() {
        pressSleep("30");
        // 0 parses as a number but means cancel: it clears the timer set by the first press
        // instead of scheduling a new one.
        pressSleep("0");

        assertTimerCleared();
        assertEquals("Sleep timer cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelActionClearsTheTimer() throws Exception {
        pressSleep("30");

        // actions[0] is Cancel, as the first test asserts; sending its PendingIntent acts as the
        // user's tap.
        timerNotification().actions[0].actionIntent.send();
        TestApps.idle();

        assertTimerCleared();
    }

    @Test
    public void plusFiveActionMovesTheAlarmAndTheNotification() throws Exception {
        pressSleep("30");
        // Read before +5, so the new trigger can be checked as exactly five minutes after the old
        // one, not five minutes from now.
        long timeSet = AppPrefs.getTimeSet(app);

        timerNotification().actions[1].actionIntent.send();
        TestApps.idle();

        // Still one alarm: +5 replaces the scheduled alarm rather than adding a second.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(timeSet + 5 * MINUTE, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(timeSet + 5 * MINUTE, AppPrefs.getTimeSet(app));
        assertTrue(text(timerNotification()).endsWith(new SimpleDateFormat(":mm:ss").format(timeSet + 5 * MINUTE)));
    }

    @Test
    public void plusFiveWithoutATimerCountsFromNow() {
        long before = System.currentTimeMillis();

        // With no timer saved, the new time must be five minutes from now rather than five minutes
        // after the saved 0.
        app.sendBroadcast(new Intent(app, IncrementReceiver.class));
        TestApps.idle();

        assertTrue(Math.abs(AppPrefs.getTimeSet(app) - (before + 5 * MINUTE)) < 5000);
        assertNotNull(timerNotification());
    }

    @Test
    public void firedAlarmPausesTheTargetAppAndClearsTheTimer() throws Exception {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        AppPrefs.setTargetPackage(app, "com.a.music");
        // Volume 7 is set first so the check after the fire proves that pausing a target app
        // leaves the volume alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        pressSleep("30");

        fireAlarm();

        List<Intent> pauses = mediaButtons();
        // One pause is two media button broadcasts aimed at the target package, key down then key
        // up.
        assertEquals(2, pauses.size());
        assertEquals("com.a.music", pauses.get(0).getPackage());
        KeyEvent down = pauses.get(0).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        KeyEvent up = pauses.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, down.getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
        assertEquals(KeyEvent.ACTION_UP, up.getAction());
        // With a target app no audio focus is requested; that path belongs to the all-apps case in
        // the next test.
        assertNull(shadowOf(audio).getLastAudioFocusRequest());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTimerCleared();
    }

    @Test
    public void firedAlarmForAllAppsTakesTheAudioFocus() throws Exception {
        // No target package is saved, so the timer covers all apps and the fire must take audio
        // focus instead of sending media buttons.
        pressSleep("30");

        fireAlarm();

        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertTrue(mediaButtons().isEmpty());
    }

    @Test
    public void withLowerVolumeTheMusicFadesOutBeforeThePauseAndIsThenRestored() throws Exception {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        AppPrefs.setTargetPackage(app, "com.a.music");
        AppPrefs.setLowerVolume(app, true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        pressSleep("30");

        fireAlarm();
        // idleFor advances the main looper's clock, running the fade steps posted in that time; at
        // 2.5 s the volume has fallen from 10 to 5 and no pause has gone out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(mediaButtons().isEmpty());

        // 3 s more finishes the fade, sends the down and up pause pair and puts the volume back to
        // the 10 it started at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertEquals(2, mediaButtons().size());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void pressSleep(String minutes) {
        // The minutes go straight into the text field, bypassing the arc, because that text is
        // what the sleep button parses; the button is found from the same root view.
        TextView progress = TestApps.open().findViewById(R.id.seekArcProgress);
        progress.setText(minutes);
        progress.getRootView().findViewById(R.id.btnSleep).performClick();
        TestApps.idle();
    }

    private void fireAlarm() throws Exception {
        // Sends the alarm's own PendingIntent, which the first test shows is aimed at
        // SleepReceiver.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        TestApps.idle();
    }

    private Notification timerNotification() {
        // Null when nothing is posted under NotificationHelper.NOTIFICATION_ID, which
        // assertTimerCleared relies on.
        return shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID);
    }

    private static String text(Notification notification) {
        // Callers pass only a posted timer notification, whose text extra holds the "will sleep
        // at" line.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private List<Intent> mediaButtons() {
        List<Intent> found = new ArrayList<>();
        // Broadcasts are kept in the order they were sent, so index 0 is the first media button
        // sent and index 1 the one after it.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private void assertTimerCleared() {
        // All three parts must be cleared together, whether by a 0 entry, the Cancel action or a
        // fired alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, AppPrefs.getTimeSet(app));
        assertNull(timerNotification());
    }
}
