/*
 * Checks the promotion dialogs shown from the home screen once the alarm count has been primed.
 * The title names the saved target app, or is general for the all-apps package "a". Either button
 * turns off AppPrefs.shouldShowPodDialog, and only the positive one opens the store listing, so
 * reopening the screen shows no second dialog. The older WakeTimerDialog is built by hand on the
 * opened activity, and its negative button records Preferences.KEY_POPUP_SHOWN instead.
 */
package robj.simple.sleeptimer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.Preferences;
import robj.simple.sleeptimer.TestApps;
import robj.simple.sleeptimer.WakeTimerDialog;
import robj.simple.sleeptimer.data.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PromoPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void tenAlarms() {
        // Each test starts with the alarm count at ten, and with that count opening the home
        // screen shows the prompt in these tests.
        for (int i = 0; i < 10; i++) {
            AppPrefs.incrementAlarmCount(app);
        }
    }

    @Test
    public void namesTheTargetAppAndFindOutOpensTheStoreOnce() {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        AppPrefs.setTargetPackage(app, "com.a.music");
        TestApps.open();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fall asleep to Alpha Music?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button is the "find out" choice that opens the store.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApps.idle();

        // The store is opened with a plain ACTION_VIEW intent on the listing's web address.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.podalarm", store.getDataString());
        // Accepting turns the prompt off for good.
        assertFalse(AppPrefs.shouldShowPodDialog(app));

        TestApps.open();
        // The second opening adds no dialog, so only the first is on record.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void olderWakeTimerDialogNamesTheTargetAndNoThanksEndsIt() {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        AppPrefs.setTargetPackage(app, "com.a.music");
        // Built and shown directly on the opened activity rather than by opening the screen.
        WakeTimerDialog dialog = new WakeTimerDialog(TestApps.open()) {
        };
        dialog.show();

        assertEquals("Wake up to Alpha Music too, with our alarm app.", ((TextView) dialog.findViewById(R.id.main_text)).getText().toString());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        // Dismissing records Preferences.KEY_POPUP_SHOWN, not the AppPrefs flag the other dialog
        // uses.
        assertTrue(Preferences.getBoolean(Preferences.KEY_POPUP_SHOWN, app));
    }

    @Test
    public void forAllAppsTheTitleIsGeneralAndNoThanksAlsoEndsIt() {
        // "a" is the package of the all-apps row, so no app name can go in the title.
        AppPrefs.setTargetPackage(app, "a");
        TestApps.open();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fall asleep to music?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The negative button turns the prompt off just as accepting does, but starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApps.idle();

        assertFalse(AppPrefs.shouldShowPodDialog(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
