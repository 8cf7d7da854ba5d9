package robj.simple.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class SleepReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs when the alarm set by scheduleSleep fires. It ends by broadcasting to
		// CancelReceiver, which clears the stored time and the notification.
		Log.e("", "Sleep triggered..");

		// If lower volume is checked..
		if (Preferences.getBoolean(Preferences.KEY_LOWER_VOLUME, context)){
			AudioManager  audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The current music volume is handed on so lowering starts from the present level.
			// With the option off, setVolume is called with -1 instead.
			int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			SleepController.lowerVolume(context, currentVolume);
		}
		else
			SleepController.setVolume(context, -1);
		

		// Trigger and reset the sleep timer.
		context.sendBroadcast(new Intent(context, CancelReceiver.class));
	}
}
