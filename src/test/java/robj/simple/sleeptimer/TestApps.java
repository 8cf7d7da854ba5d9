/*
 * Robolectric helpers shared by tests. installMediaApp adds fake packages to the shadow package
 * manager. launch and open build MainActivity with RxJava io work made synchronous, then drain the
 * main looper so the screen is settled when they return.
 */
package robj.simple.sleeptimer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import robj.simple.sleeptimer.ui.MainActivity;

/**
 * Test helper: installs media apps and opens the main screen.
 */
public final class TestApps {

    /**
     * Installs packageName, labelled label, with a receiver of ACTION_MEDIA_BUTTON for each name.
     */
    public static void installMediaApp(String packageName, String label, String... receivers) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label and plain green icon give the package something to show without any resources
        // of its own.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        for (String receiver : receivers) {
            ComponentName component = new ComponentName(packageName, receiver);
            // A repeated receiver name is not added twice. Each receiver gets an
            // ACTION_MEDIA_BUTTON filter, so queries for that action find it.
            pm.addReceiverIfNotPresent(component);
            pm.addIntentFilterForReceiver(component, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        }
    }

    /**
     * Opens the main screen as the launcher would, with the app list loaded on this thread.
     */
    public static MainActivity open() {
        return launch().get();
    }

    public static ActivityController<MainActivity> launch() {
        // The trampoline scheduler runs io work on the calling thread at once, so the app list is
        // loaded during setup. The handler is global and stays set for the rest of the test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the results that the loading posted back to the main looper.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
