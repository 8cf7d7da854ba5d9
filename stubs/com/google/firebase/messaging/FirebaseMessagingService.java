/*
 * Any start with extras counts as a message here, whatever its action, and the call runs on the
 * main thread; the library calls onMessageReceived off the main thread and has other callbacks for
 * deleted and sent messages.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's messaging service, which can't be had here: started with the
 * com.google.firebase.MESSAGING_EVENT intent, it hands the message in the intent's extras to
 * onMessageReceived() and stops.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called for each received message; subclasses show or store it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
