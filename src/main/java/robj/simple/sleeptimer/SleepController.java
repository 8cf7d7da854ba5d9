/*
 * Stops playback when the timer fires. It either sends a media pause key to the target package
 * stored in AppPrefs or takes audio focus for all apps. lowerVolume schedules a fade on the main
 * looper and ends by calling setVolume with the starting level. The pause therefore comes after
 * the fade, and the user's volume is put back. No state is kept between calls; the target is read
 * each time.
 */
package robj.simple.sleeptimer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import robj.simple.sleeptimer.data.AppPrefs;

/**
 * Puts the target app, or all apps, to sleep when the timer ends, and can fade the music out
 * first.
 */
public class SleepController {
    /**
     * How long the music takes to fade from its level down to 0.
     */
    private static final long FADE_MILLIS = 5000;

    /**
     * Pauses the target app with a media-button pause sent to its package. For all apps ("a" or
     * empty) it takes the audio focus, which makes playing apps pause. Then the music stream is set
     * to volume, when it is 0 or more; -1 leaves the volume as it is.
     */
    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String target = AppPrefs.getTargetPackage(context);

        // With a null listener the app is told of no later focus changes; the focus is only taken.
        if (TextUtils.isEmpty(target) || target.equals("a")) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            // A DOWN followed by an UP makes one complete key press.
            sendPauseKey(context, target, KeyEvent.ACTION_DOWN);
            sendPauseKey(context, target, KeyEvent.ACTION_UP);
        }

        if (volume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Steps the music volume down from current to 0, one level at a time over FADE_MILLIS, then
     * pauses through setVolume, which puts the volume back to current.
     */
    public static void lowerVolume(Context context, final int current) {
        // The application context keeps the delayed runnables from holding the caller's context
        // for the whole fade.
        final Context appContext = context.getApplicationContext();
        final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // A main-looper handler lets this be called from any thread, and every step runs on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // For example, current 10 gives 500 ms steps, setting volumes 9 down to 0 at 500 to 5000
        // ms, with the pause at 5500 ms. Current 3 gives 1666 ms by integer division. Current 0
        // schedules no steps and pauses at once.
        final long stepMillis = current > 0 ? FADE_MILLIS / current : 0;

        for (int step = 1; step <= current; step++) {
            final int volume = current - step;
            handler.postDelayed(() -> audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0), step * stepMillis);
        }
        // Posted one step after the last, so it runs once the volume has reached 0.
        handler.postDelayed(() -> setVolume(appContext, current), (current + 1) * stepMillis);
    }

    private static void sendPauseKey(Context context, String packageName, int action) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PAUSE));
        context.sendBroadcast(intent);
    }
}
