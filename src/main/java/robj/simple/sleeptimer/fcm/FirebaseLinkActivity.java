/*
 * Acts as a pass-through screen. On creation it either opens the URL in the "link_to" extra or,
 * when that key is absent, starts MainActivity, and then finishes itself.
 */
package robj.simple.sleeptimer.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import robj.simple.sleeptimer.ui.MainActivity;
import robj.simple.sleeptimer.utils.LinkOpener;

/**
 * Opens the link passed in the "link_to" extra, or the main screen if there is none.
 */

public class FirebaseLinkActivity extends AppCompatActivity {

  private static final String TAG = FirebaseLinkActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "Started link activity..");
    handleLink();

    finish();
  }

  private void handleLink() {
    Intent intent = getIntent();
    // If the "link_to" key is present but its value is empty or null, nothing opens and
    // MainActivity is not started, because the else branch runs only when the key is missing.
    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("link_to")) {
      final String extra = intent.getExtras().getString("link_to");
      intent.getExtras().remove("link_to");
      if (!TextUtils.isEmpty(extra)) {
        LinkOpener.open(this, extra);
      }
    } else {
      startActivity(new Intent(this, MainActivity.class));
    }
  }
}
