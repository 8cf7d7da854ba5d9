/*
 * Starts an ACTION_VIEW activity for the parsed link. When no app accepts it, the stack trace is
 * logged and the play_store_error string is shown instead.
 */
package robj.simple.sleeptimer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import robj.simple.sleeptimer.R;

/**
 * Task: Open a link in whichever app handles it
 */
public class LinkOpener {

    /**
     * NEW_TASK lets this start from a context that is not an activity. When no app can open the
     * link, a toast says so.
     */
    public static void open(Context context, String link) {
        // Uri.parse does not check the link, so a malformed one shows up only as having no
        // handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.play_store_error, Toast.LENGTH_LONG).show();
        }
    }
}
