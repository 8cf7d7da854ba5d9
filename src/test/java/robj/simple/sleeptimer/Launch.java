/*
 * Boots the launcher activity of the app's own package under Robolectric and waits for the app
 * list to load. It then prints the toolbar title, theme label, minutes, lower-volume box, app
 * list, sleep button and footers to standard output, asserting nothing.
 */
package robj.simple.sleeptimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import robj.simple.sleeptimer.data.model.AppInfo;

/**
 * Starts the app under Robolectric as the launcher would, and prints what the screen shows. Not a
 * test: run it with the command the README gives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The package manager's launch intent names whichever activity the manifest marks as
        // launcher, so renaming that activity needs no change here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, as a real launch would.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // The app list loads on a background thread; wait for it to reach the screen.
        Spinner apps = activity.findViewById(R.id.spnChooseApp);
        // Up to 100 rounds of idling and 50 ms sleeps, about 5 s, before giving up and printing
        // what is there.
        for (int i = 0; i < 100 && apps.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything still queued on the main looper once the loop ends.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getName());
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Theme: " + ((TextView) activity.findViewById(R.id.theme_label)).getText());
        System.out.println("Minutes: " + ((TextView) activity.findViewById(R.id.seekArcProgress)).getText());
        CheckBox lowerVolume = activity.findViewById(R.id.btnLowerVolume);
        // A checked box prints as [x], an unchecked one as [ ].
        System.out.println("[" + (lowerVolume.isChecked() ? "x" : " ") + "] " + lowerVolume.getText());
        System.out.println("Apps:");
        // The adapter check leaves the list empty instead of failing if loading never finished.
        for (int i = 0; apps.getAdapter() != null && i < apps.getAdapter().getCount(); i++) {
            AppInfo app = (AppInfo) apps.getAdapter().getItem(i);
            // " > " marks the selected app; other rows are indented to match.
            System.out.println((i == apps.getSelectedItemPosition() ? " > " : "   ") + app.getLabel() + " (" + app.getPackageName() + ")");
        }
        System.out.println("Button: " + ((TextView) activity.findViewById(R.id.btnSleep)).getText());
        System.out.println("Footer: " + ((TextView) activity.findViewById(R.id.footer_more)).getText());
        System.out.println("Footer: " + ((TextView) activity.findViewById(R.id.footer_privacy_policy)).getText());
    }
}
