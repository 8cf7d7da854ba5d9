package robj.simple.sleeptimer.ui.home;

import java.util.List;

import com.fendetix.ui.fragment.BaseView;
import robj.simple.sleeptimer.data.model.AppInfo;

/**
 * Implemented by HomeFragment and driven by HomePresenter. setSelectedApp takes an index into the
 * list last given to showApps. showSleepDialog needs a non-null link, because both buttons read
 * it.
 */
public interface HomeView extends BaseView {
  /**
   * Sets whether the lower volume checkbox is checked or not.
   *
   * @param lowerVolume true if the lower volume checkbox is checked, false if not.
   */
  void setLowerVolumeChecked(boolean lowerVolume);

  /**
   * Shows a dialog.
   *
   * @param title   title for the dialog.
   * @param message message for the dialog.
   * @param no      string resource for the negative button's text.
   * @param yes     string resource for the positive button's text.
   * @param link    url to open if the positive button is pressed.
   */
  void showSleepDialog(final String title, final String message, final int no, final int yes, final String link);

  /**
   * Show the list of apps that are available.
   *
   * @param apps the list to populate the adapter with.
   */
  void showApps(List<AppInfo> apps);

  /**
   * Called when there are no apps available.
   */
  void showNoApps();

  /**
   * Sets the selected app from the dropdown
   *
   * @param index Index of the app to select in the dropdown
   */
  void setSelectedApp(final int index);
}
