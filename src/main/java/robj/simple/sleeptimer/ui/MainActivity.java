/*
 * Hosts the home screen and a light/dark theme switch shown in the action bar. The theme is read
 * from AppPrefs before the activity is created. Flipping the switch stores the new choice and
 * recreates the activity, so the next onCreate applies it. The switch and its label come from the
 * menu item's action view, so they are bound only when the options menu is built and are null
 * before that.
 */
package robj.simple.sleeptimer.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.fendetix.ui.activity.BaseActivity;
import com.fendetix.ui.fragment.BasePresenter;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.ui.home.HomeFragment;

public class MainActivity extends BaseActivity {

  @BindView(R.id.theme_label)
  TextView themeLabel;

  @BindView(R.id.theme_switch)
  SwitchCompat themeSwitch;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // setTheme only affects views inflated after it, so it has to run before super.onCreate.
    applyTheme();

    super.onCreate(savedInstanceState);

    // A recreated activity gets its fragment back from the saved state; a second one would load
    // the app list for a view that is already gone.
    if (savedInstanceState == null) {
      showFragment(Fragment.instantiate(this, HomeFragment.class.getName()), false);
    }
    getSupportActionBar().setIcon(R.drawable.ic_toolbar_icon);

    setupToolbar();
  }

  private void setupToolbar() {
  }

  @NonNull
  @Override
  public MvpPresenter createPresenter() {
    return new BasePresenter() {
    };
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.theme_toggle:
        // The item is consumed with no action here; the switch inside the item's action view does
        // the toggling.
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.theme_menu, menu);

    View view = menu.findItem(R.id.theme_toggle).getActionView();
    // The label and switch live in the action view, not in the content layout, so they are bound
    // against that view.
    ButterKnife.bind(this, view);

    boolean isDarkTheme = AppPrefs.isDarkTheme(this);

    themeSwitch.setChecked(isDarkTheme);
    themeSwitch.setOnClickListener(v -> {
      AppPrefs.setDarkTheme(MainActivity.this, ((SwitchCompat) v).isChecked());
      // recreate runs onCreate again, where applyTheme picks up the value just saved.
      recreate();
    });

    applyThemeColors(isDarkTheme);

    return super.onCreateOptionsMenu(menu);
  }

  private void applyThemeColors(boolean isDarkTheme) {
    themeLabel.setText(isDarkTheme ? R.string.theme_dark : R.string.theme_light);

    // Text contrasts with the theme: the dark theme gets the light color and the light theme gets
    // the dark one.
    int menuItemColor = ContextCompat.getColor(this, isDarkTheme ? R.color.color_light : R.color.color_dark);

    getToolbar().setTitleTextColor(menuItemColor);
    getToolbar().setSubtitleTextColor(menuItemColor);

    themeLabel.setTextColor(menuItemColor);
  }

  private void applyTheme() {
    if (AppPrefs.isDarkTheme(this)) {
      setTheme(R.style.AppThemeDark);
    } else {
      setTheme(R.style.AppTheme);
    }
  }
}
