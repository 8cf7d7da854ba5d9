/*
 * Checks the main activity's shell: the toolbar, the home fragment in content_frame, the up
 * button, the theme switch and the footer link. The theme test keeps the ActivityController,
 * because clicking the switch recreates the activity and only controller.get() returns the new
 * instance. Rx errors are gathered in a list for that test, so a failure during recreation shows
 * up in the final check.
 */
package robj.simple.sleeptimer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.TestApps;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithToolbarAndHomeScreen() {
        MainActivity activity = TestApps.open();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Sleep Timer", toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

        // android.R.id.home is the toolbar's up item; selecting it on this screen finishes the
        // activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeSwitchSavesTheChoiceAndRecreatesInTheOtherTheme() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go to this list instead of the default handler, so any
        // raised during recreation fail the last check.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<MainActivity> controller = TestApps.launch();
        MainActivity activity = controller.get();
        // With nothing saved the switch starts off and the label reads Light.
        assertFalse(activity.themeSwitch.isChecked());
        assertEquals("Light", activity.themeLabel.getText().toString());

        activity.themeSwitch.performClick();
        TestApps.idle();

        // After the switch the controller holds the recreated activity; activity is the old
        // instance and serves only as a Context for reading prefs.
        MainActivity dark = controller.get();
        assertTrue(AppPrefs.isDarkTheme(activity));
        assertTrue(dark.themeSwitch.isChecked());
        assertEquals("Dark", dark.themeLabel.getText().toString());
        // In the dark theme the label is drawn in color_light.
        assertEquals(dark.getColor(R.color.color_light), dark.themeLabel.getCurrentTextColor());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void footerLinksCanBeTapped() {
        MainActivity activity = TestApps.open();
        TextView footer = activity.findViewById(R.id.footer_privacy_policy);

        // The footer text must carry exactly one URLSpan and a LinkMovementMethod, without which a
        // tap would not reach the span.
        URLSpan[] links = ((Spanned) footer.getText()).getSpans(0, footer.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(footer.getMovementMethod() instanceof LinkMovementMethod);

        // Clicking the span starts an ACTION_VIEW intent, which the shadow records instead of
        // opening a browser.
        links[0].onClick(footer);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/privacy", opened.getDataString());
    }
}
