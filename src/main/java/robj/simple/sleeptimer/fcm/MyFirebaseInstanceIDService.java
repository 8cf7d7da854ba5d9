package robj.simple.sleeptimer.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase instance id service that logs the refreshed token.
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  /**
   * The refreshed value from FirebaseInstanceId.getInstance().getToken() is only logged. Nothing here stores it or
   * sends it anywhere.
   */
  @Override
  public void onTokenRefresh() {
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
  }

}
