/*
 * Runs when the sleep alarm fires. It hands volume handling to SleepController and then clears the
 * timer through CancelReceiver.
 */
package robj.simple.sleeptimer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import robj.simple.sleeptimer.SleepController;
import robj.simple.sleeptimer.data.AppPrefs;

public class SleepReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("", "Sleep triggered..");

		// With the lower-volume option on, the current music stream volume is passed as the
		// starting level; otherwise setVolume is called with -1.
		if (AppPrefs.isLowerVolume(context)) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			SleepController.lowerVolume(context, currentVolume);
		} else {
			SleepController.setVolume(context, -1);
		}

		context.sendBroadcast(new Intent(context, CancelReceiver.class));
	}
}
