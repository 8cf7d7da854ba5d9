/*
 * Supplies app data for the picker. loadInstalledApps wraps a package manager query in a Single,
 * so the query runs on subscription and on whatever scheduler the subscriber chooses. The query
 * lists every broadcast receiver for ACTION_MEDIA_BUTTON and makes one AppInfo per receiver, so
 * removeDuplicates can collapse repeats. getAppLabel and createIconBitmap look up a package's
 * label and icon. loadIcon renders the icon into an ImageView at the view's current height. The
 * package value "a" stands for all apps and gets a bundled icon.
 */
package robj.simple.sleeptimer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.model.AppInfo;

/**
 * Task: Handle retrieval of AppInfo objects
 */
public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    public static Single<List<AppInfo>> loadInstalledApps(Context context) {
        // Always succeeds; if no receiver matches, the list is empty.
        return Single.create(emitter -> {
            Log.d(TAG, "Retrieving installed apps..");

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(mediaButtonIntent, 0);
            List<AppInfo> appList = new ArrayList<>();

            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    // One entry per receiver, so an app that registers two media-button receivers
                    // appears twice.
                    appList.add(new AppInfo(resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(context.getPackageManager()).toString()));
                }
            }

            emitter.onSuccess(appList);
        });
    }

    public static String getAppLabel(Context context, String packageName) {
        String label;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            label = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled or unknown package yields the localized unknown string instead of
            // throwing.
            label = context.getString(R.string.unknown);
        }
        return label;
    }

    public static void removeDuplicates(List<AppInfo> allInstalledApps) {
        // LinkedHashSet keeps the first occurrence of each element in its original order, and
        // equality follows AppInfo's equals and hashCode. The caller's list is rewritten in place.
        Set<AppInfo> uniqueData = new LinkedHashSet<>();
        uniqueData.addAll(allInstalledApps);
        allInstalledApps.clear();
        allInstalledApps.addAll(uniqueData);
    }

    public static void loadIcon(View view, String packageName) {
        if (view instanceof ImageView) {
            ImageView iconView = (ImageView) view;
            // The height is used for both sides. An unmeasured view has height 0, the bitmap
            // creation below then throws, and the exception handler returns null.
            Bitmap b = createIconBitmap(view.getContext(), packageName, view.getHeight());

            // When no bitmap is returned, the view keeps whatever image it already shows.
            if (b != null) {
                iconView.setImageBitmap(b);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static Bitmap createIconBitmap(Context context, String packageName, int width) {
        final Bitmap b;
        // The all-apps marker decodes a bundled drawable at its resource size and ignores width.
        if (packageName.equals("a")) {
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.apps);
        } else {
            Drawable appIcon;

            try {
                appIcon = context.getPackageManager().getApplicationIcon(packageName);
                // Draws the icon scaled into a square of width by width pixels; for example, a
                // 48-pixel view gives a 48x48 ARGB_8888 bitmap.
                b = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                appIcon.setBounds(0, 0, c.getWidth(), c.getHeight());
                appIcon.draw(c);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "No icon found..");
                return null;
            }
        }

        return b;
    }
}
