/*
 * onTokenRefresh runs on every start here, whether or not the token changed; the library calls it
 * only when the token is updated.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance-id service, which can't be had here: started with the
 * com.google.firebase.INSTANCE_ID_EVENT intent, it calls onTokenRefresh() and stops.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.attach(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the token changes; subclasses read it from FirebaseInstanceId.
     */
    public void onTokenRefresh() {
    }
}
