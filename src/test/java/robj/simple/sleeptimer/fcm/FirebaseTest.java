/*
 * Robolectric tests of the messaging path. A delivered message must become a notification whose
 * tap opens FirebaseLinkActivity, and a message without a notification is logged instead of
 * thrown. A token refresh is logged. FirebaseLinkActivity opens a link, falls back to the main
 * screen or does nothing, and finishes in every case. deliver finds the service through the
 * manifest, so the tests follow whichever class is registered for the messaging action.
 */
package robj.simple.sleeptimer.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageBecomesAMarketingNotificationThatOpensTheLinkActivity() throws Exception {
        // The extras mirror a delivered message: title and body under the gcm.notification keys,
        // custom data as plain extras.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("gcm.notification.title", "New: wake timer");
        message.putExtra("gcm.notification.body", "Wake up to your music");
        message.putExtra("link_to", "https://example.com/wake");

        deliver(message);

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("marketing_channel", notification.getChannelId());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals("New: wake timer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wake up to your music", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent stands in for a tap. The started intent must resolve to
        // FirebaseLinkActivity and still carry link_to.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FirebaseLinkActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("https://example.com/wake", opened.getStringExtra("link_to"));
    }

    @Test
    public void messageWithoutANotificationIsReportedNotThrown() throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("link_to", "https://example.com/wake");

        deliver(message);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Exactly one FirebaseCrash entry shows that the missing notification was reported once.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrash").size());
    }

    @Test
    public void tokenRefreshLogsTheInstallsToken() {
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        // The token read afterwards must be the same one the service logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    @Test
    public void linkActivityOpensTheLinkOrTheMainScreenAndFinishes() {
        FirebaseLinkActivity withLink = open(new Intent(app, FirebaseLinkActivity.class).putExtra("link_to", "https://example.com/wake"));
        Intent link = shadowOf(withLink).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/wake", link.getDataString());
        assertTrue(withLink.isFinishing());

        // Without link_to, the fallback is the main screen.
        FirebaseLinkActivity withoutLink = open(new Intent(app, FirebaseLinkActivity.class));
        assertEquals(MainActivity.class.getName(), shadowOf(withoutLink).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withoutLink.isFinishing());

        // An empty link_to starts nothing, yet the activity still finishes.
        FirebaseLinkActivity emptyLink = open(new Intent(app, FirebaseLinkActivity.class).putExtra("link_to", ""));
        assertNull(shadowOf(emptyLink).getNextStartedActivity());
        assertTrue(emptyLink.isFinishing());
    }

    /**
     * Hands the message to the service the manifest registers for it, as the host does.
     */
    @SuppressWarnings("unchecked")
    private void deliver(Intent message) throws Exception {
        // The lookup runs on a copy limited to this package, so only the app's own services match
        // and the delivered intent keeps no package.
        String name = app.getPackageManager().resolveService(new Intent(message).setPackage(app.getPackageName()), 0).serviceInfo.name;
        // create and then startCommand run the service as the host would on delivery.
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), message).create().startCommand(0, 1);
    }

    private static FirebaseLinkActivity open(Intent intent) {
        // Only create runs, so the tests show the activity acts and finishes from onCreate.
        return Robolectric.buildActivity(FirebaseLinkActivity.class, intent).create().get();
    }
}
