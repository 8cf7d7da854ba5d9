/*
 * Drives the home screen. start loads the installed apps on a background thread, orders and
 * filters them, and passes them to the view with the saved target preselected; it also pushes the
 * lower-volume setting. Later calls store the chosen app and the lower-volume flag, schedule or
 * cancel the sleep timer from the entered minutes, and decide whether the promotion dialog or the
 * rating prompt appears.
 */
package robj.simple.sleeptimer.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendetix.rating.RatingManager;
import com.fendetix.ui.fragment.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.receivers.CancelReceiver;
import robj.simple.sleeptimer.utils.AlarmScheduler;
import robj.simple.sleeptimer.utils.AppUtils;
import robj.simple.sleeptimer.utils.RatingAnalytics;
import robj.simple.sleeptimer.utils.RatingConfig;

public class HomePresenter extends BasePresenter<HomeView> {

  /**
   * Filled once in the constructor; matching package names are dropped from every loaded list.
   */
  private List<String> excludedPackages = new ArrayList<>();

  public HomePresenter() {
    excludedPackages.add("com.netflix.mediaclient");
  }

  public void start(Context context) {
    loadApps(context);
    refreshLowerVolume(context);
  }

  /**
   * Shows a dialog promoting Podalarm when it should be shown.
   */
  public void showPodalarmPrompt(Context context) {
    if (AppPrefs.shouldShowPodDialog(context)) {
      // The all-apps entry has package "a", so only a specific target gets the title that names
      // that app.
      final String title = !AppPrefs.getTargetPackage(context).equals("a") ? context
          .getString(R.string.podalarm_dialog_custom_title, AppPrefs.getTargetName(context)) : context.getString(R.string.podalarm_dialog_title);

      String message = context.getString(R.string.podalarm_dialog_body);

      // The view's buttons record the prompt as shown, which is how later calls can stop it.
      getView().showSleepDialog(title, message, R.string.no_thanks, R.string.btn_find_out,
          "https://play.google.com/store/apps/details?id=com.example.podalarm");
    }
  }

  private void refreshLowerVolume(Context context) {
    boolean lowerVolume = AppPrefs.isLowerVolume(context);
    getView().setLowerVolumeChecked(lowerVolume);
  }

  private void loadApps(final Context context) {
    // The doOnSuccess steps run in order on the io thread and all change the same list: remove
    // duplicates, sort, insert the all-apps entry at index 0 so it stays first, then drop excluded
    // packages.
    AppUtils.loadInstalledApps(context)
        .doOnSuccess(applist -> AppUtils.removeDuplicates(applist))
        .doOnSuccess(applist -> Collections.sort(applist, (a1, a2) -> {
          // Two non-empty labels compare with String.compareTo, which is case-sensitive, so "Zoom"
          // sorts before "alarm". Otherwise Boolean.compare(false, true) is -1, so the labelled
          // app comes first, and two empty labels tie at 0.
          if (!TextUtils.isEmpty(a1.getLabel()) && !TextUtils.isEmpty(a2.getLabel())) {
            return a1.getLabel().compareTo(a2.getLabel());
          }

          // Apps without a label go last.
          return Boolean.compare(TextUtils.isEmpty(a1.getLabel()), TextUtils.isEmpty(a2.getLabel()));
        }))
        .doOnSuccess(applist -> {
          // Add "all apps" entry
          applist.add(0, new AppInfo("a", context.getString(R.string.all_apps)));
        })
        .doOnSuccess(applist -> {
          // Remove excluded apps
          for (int i = 0; i < applist.size(); i++) {
            // i-- after a removal re-checks index i, which now holds the next element; for [x, n,
            // n, y] with n excluded, both n entries are removed.
            if (excludedPackages.contains(applist.get(i).getPackageName())) {
              applist.remove(i);
              i--;
            }
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(applist -> {
          if (applist.isEmpty()) {
            getView().showNoApps();
          } else {
            getView().showApps(applist);

            // The first entry whose package equals the saved target is selected; with no match, no
            // selection call is made.
            final String target = AppPrefs.getTargetPackage(context);

            if (!TextUtils.isEmpty(target)) {
              final int len = applist.size();

              for (int i = 0; i < len; i++) {
                if (applist.get(i).getPackageName().equals(target)) {
                  getView().setSelectedApp(i);
                  break;
                }
              }
            }
          }
        }, e -> e.printStackTrace());
  }

  public void selectApp(final Context context, final AppInfo appInfo) {
    AppPrefs.setTargetPackage(context, appInfo.getPackageName());
  }

  private void incrementAlarmCount(final Context context) {
    AppPrefs.incrementAlarmCount(context);
  }

  public void setLowerVolume(final Context context, final boolean isChecked) {
    AppPrefs.setLowerVolume(context, isChecked);

    int msg = isChecked ? R.string.lower_volume_on : R.string.lower_volume_off;
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public void startSleepTimer(Context context, String progress) {
    int minutes;
    try {
      // Non-numeric or out-of-range text, such as "" or "5m", shows a toast and schedules nothing.
      minutes = Integer.parseInt(progress);
    } catch (NumberFormatException e) {
      Toast.makeText(context, R.string.numbers_only, Toast.LENGTH_SHORT).show();
      return;
    }

    // For "30" entered at 22:00 the alarm is set for 22:30; "0" or a negative value cancels any
    // running timer instead.
    if (minutes > 0) {
      Calendar cal = Calendar.getInstance();

      cal.add(Calendar.MINUTE, minutes);

      String appName = AppPrefs.getTargetName(context);

      // Schedule an alarm in 'minutes' minutes.
      AlarmScheduler.scheduleAlarm(context, cal, appName);

      Toast.makeText(context, context.getString(R.string.sleep_label, appName, minutes), Toast.LENGTH_SHORT).show();

      // Counted only when a timer is actually scheduled, not on cancel.
      incrementAlarmCount(context);
    } else {
      // Cancel any existing alarms for this timer.
      Intent cancelIntent = new Intent(context, CancelReceiver.class);
      // CancelReceiver cancels the alarm, resets the stored time and removes the notification.
      context.sendBroadcast(cancelIntent);

      Toast.makeText(context, R.string.cancelled, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * When the prompt is due, logs that it is shown and shows the rating dialog.
   */
  public void showRatePromptIfEligible(Context context) {
    // A new rating manager is built on every call, and the event is logged before the prompt is
    // shown.
    RatingManager ratingManager = RatingConfig.buildRatingConfig(context);

    if (ratingManager.shouldShow()) {
      RatingAnalytics.logRatingShown(context);
      ratingManager.show();
    }
  }
}
