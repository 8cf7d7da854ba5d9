/*
 * Checks the home screen against the apps that TestApps installs and the prefs saved before the
 * activity opens. The app spinner holds an all-apps row with package "a", then the media apps
 * sorted by label, each package once, with excluded packages left out, and it reselects the saved
 * target. Picking a row, moving the arc and ticking the lower-volume box each write to AppPrefs,
 * and reopening the screen shows that the saved value comes back. The touch helper feeds raw touch
 * events to SeekArc so its own angle maths sets the minutes.
 */
package robj.simple.sleeptimer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.TestApps;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void listsMediaAppsSortedWithoutDuplicatesOrExcludedAndReselectsTarget() {
        TestApps.installMediaApp("com.b.player", "Beta Player", "com.b.player.Media");
        // An app with an empty label is still listed, shown by its package name at index 3.
        TestApps.installMediaApp("com.no.label", "", "com.no.label.Media");
        // Two media button receivers in one package must still give a single row.
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons", "com.a.music.MoreButtons");
        // This package must be left out, so four rows remain: the all-apps row plus three of the
        // four installs.
        TestApps.installMediaApp("com.netflix.mediaclient", "Excluded", "com.netflix.mediaclient.Media");
        AppPrefs.setTargetPackage(RuntimeEnvironment.getApplication(), "com.b.player");

        MainActivity activity = TestApps.open();
        Spinner spinner = activity.findViewById(R.id.spnChooseApp);

        assertEquals(4, spinner.getAdapter().getCount());
        // Row 0 is the all-apps entry, whose package name is "a"; the labelled apps follow it in
        // order.
        assertEquals("a", ((AppInfo) spinner.getAdapter().getItem(0)).getPackageName());
        assertEquals("Alpha Music", ((AppInfo) spinner.getAdapter().getItem(1)).getLabel());
        assertEquals("Beta Player", ((AppInfo) spinner.getAdapter().getItem(2)).getLabel());
        assertEquals("com.no.label", ((AppInfo) spinner.getAdapter().getItem(3)).getPackageName());
        // Position 2 is Beta Player, selected again from the saved target package.
        assertEquals(2, spinner.getSelectedItemPosition());

        // The selected row shows the app's icon, sized once the row is laid out, and its label.
        ViewGroup row = (ViewGroup) spinner.getSelectedView();
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        assertEquals("Beta Player", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void pickingAnAppSavesItsPackage() {
        TestApps.installMediaApp("com.a.music", "Alpha Music", "com.a.music.Buttons");
        Spinner spinner = TestApps.open().findViewById(R.id.spnChooseApp);

        // Position 1 is Alpha Music, the first app after the all-apps row.
        spinner.setSelection(1);
        TestApps.idle();

        assertEquals("com.a.music", AppPrefs.getTargetPackage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void movingTheArcWritesAndSavesTheMinutes() {
        MainActivity activity = TestApps.open();
        SeekArc arc = activity.findViewById(R.id.seekArc);

        // The top of the arc is halfway along it: 60 of its 120 minutes.
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, arc.getPaddingTop());
        // The up at the same point ends the touch; the minutes are checked after it.
        touch(arc, MotionEvent.ACTION_UP, arc.getWidth() / 2f, arc.getPaddingTop());

        // In SeekArc.progressAt the point straight above the centre is at -90 degrees, giving (-90
        // - 120 + 720) % 360 = 150 of the 300-degree sweep, and 150 / 300 * 120 = 60.
        assertEquals("60", ((TextView) activity.findViewById(R.id.seekArcProgress)).getText().toString());
        assertEquals(60, AppPrefs.getProgress(activity));
        // A newly opened screen also shows 60, read back from the saved progress.
        assertEquals("60", ((TextView) TestApps.open().findViewById(R.id.seekArcProgress)).getText().toString());
    }

    @Test
    public void lowerVolumeIsSavedToldAndRestored() {
        // The dark theme is saved first, so the unchecked box must use the dark variant of its
        // icon.
        AppPrefs.setDarkTheme(RuntimeEnvironment.getApplication(), true);
        CheckBox lowerVolume = TestApps.open().findViewById(R.id.btnLowerVolume);
        assertFalse(lowerVolume.isChecked());
        assertEquals(R.drawable.ic_lower_volume_dark, shadowOf(lowerVolume.getButtonDrawable()).getCreatedFromResId());

        lowerVolume.performClick();

        assertTrue(AppPrefs.isLowerVolume(RuntimeEnvironment.getApplication()));
        assertEquals("The volume will be lowered first", ShadowToast.getTextOfLatestToast());
        // A newly opened screen shows the box checked from the saved flag.
        assertTrue(((CheckBox) TestApps.open().findViewById(R.id.btnLowerVolume)).isChecked());
    }

    private static void touch(SeekArc arc, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and 0 is the meta state; dispatchTouchEvent
        // routes the event to SeekArc.onTouchEvent.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        arc.dispatchTouchEvent(event);
        // The event is given back to MotionEvent's pool once it has been handled.
        event.recycle();
    }
}
