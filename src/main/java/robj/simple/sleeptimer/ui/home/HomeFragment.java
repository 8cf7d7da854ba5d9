package robj.simple.sleeptimer.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.ui.fragment.BaseFragment;
import com.triggertrap.seekarc.SeekArc;

import java.util.List;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.AppPrefs;
import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.ui.adapter.AppListAdapter;
import robj.simple.sleeptimer.utils.LinkOpener;

/**
 * Shows the sleep timer screen: an arc for minutes mirrored in a text field, a Sleep button, a
 * lower-volume checkbox, a spinner of target apps and footer links. After binding, it wires
 * listeners and restores the saved minutes. It then asks HomePresenter to load the apps and the
 * lower-volume setting, and the presenter answers through the HomeView methods. Clicks and spinner
 * selections go to the presenter, while arc changes are written straight to AppPrefs.
 */
public class HomeFragment extends BaseFragment<HomeView, HomePresenter> implements View.OnClickListener, HomeView {

  @BindView(R.id.seekArcProgress)
  EditText progress;

  @BindView(R.id.btnSleep)
  Button btnSleep;

  @BindView(R.id.btnLowerVolume)
  CheckBox cbLowerVolume;

  @BindView(R.id.spnChooseApp)
  Spinner spinner;

  @BindView(R.id.seekArc)
  SeekArc arc;

  @BindView(R.id.footer_more)
  TextView footerMore;

  @BindView(R.id.footer_privacy_policy)
  TextView footerPrivacyPolicy;

  /**
   * Null until showApps runs; the spinner listener reads its items from it.
   */
  private AppListAdapter adapter;

  @Override
  public HomePresenter createPresenter() {
    return newPresenter();
  }

  public HomePresenter newPresenter() {
    return new HomePresenter();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binding must come first because every later step reads the bound views.
    ButterKnife.bind(this, view);

    bindListeners();
    updateLowerVolumeIcon();
    showSavedProgress();

    setupFooterLinks();

    // Runs last so the views are ready when the presenter calls back into them.
    getPresenter().start(getActivity());
  }

  private void setupFooterLinks() {
    footerMore.setMovementMethod(LinkMovementMethod.getInstance());
    footerMore.setAutoLinkMask(Linkify.ALL);
    footerMore.setLinksClickable(true);

    footerPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    footerPrivacyPolicy.setAutoLinkMask(Linkify.ALL);
    footerPrivacyPolicy.setLinksClickable(true);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_home;
  }

  private void showSavedProgress() {
    int savedProgress = AppPrefs.getProgress(getActivity());

    // The text field and the arc both start from the stored minutes.
    progress.setText(String.valueOf(savedProgress));
    arc.setProgress(savedProgress);
  }

  private void updateLowerVolumeIcon() {
    boolean isDarkTheme = AppPrefs.isDarkTheme(getActivity());

    cbLowerVolume.setButtonDrawable(isDarkTheme ? R.drawable.ic_lower_volume_dark : R.drawable.ic_lower_volume);
  }

  @SuppressLint("NewApi")
  private void bindListeners() {
    btnSleep.setOnClickListener(this);
    cbLowerVolume.setOnClickListener(this);

    arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekArc seekArc) {
      }

      @Override
      public void onStartTrackingTouch(SeekArc seekArc) {
      }

      @Override
      public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // Every change, whether from a drag or not, updates the text field and the stored minutes,
        // so the Sleep button and the next showSavedProgress see the same value.
        HomeFragment.this.progress.setText(String.valueOf(progress));
        AppPrefs.setProgress(getActivity(), progress);
      }
    });

    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final AppInfo selectedApp = adapter.getItem(position);
        // The presenter only stores the package; nothing is scheduled until Sleep is pressed.
        getPresenter().selectApp(getActivity(), selectedApp);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so either prompt can appear again whenever the presenter finds it due.
    getPresenter().showPodalarmPrompt(getActivity());
    getPresenter().showRatePromptIfEligible(getActivity());
  }

  @Override
  public void setLowerVolumeChecked(boolean lowerVolume) {
    cbLowerVolume.setChecked(lowerVolume);
  }

  @Override
  public void showSleepDialog(String title, String message, int no, int yes, final String link) {
    // The dialog cannot be dismissed with back or an outside tap, so the user has to press one of
    // the buttons.
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(no, (dialog, which) -> {
          // For a link containing the checked name, declining also records the prompt as shown.
          if (link.contains("podalarm")) {
            AppPrefs.markPodDialogShown(getActivity());
          }
        })
        .setPositiveButton(yes, (dialog, which) -> {
          // An empty link opens nothing and records nothing.
          if (!TextUtils.isEmpty(link)) {
            LinkOpener.open(getActivity(), link);

            if (link.contains("podalarm")) {
              AppPrefs.markPodDialogShown(getActivity());
            }
          }
        })
        .setCancelable(false)
        .show();
  }

  @Override
  public void showApps(List<AppInfo> appInfos) {
    // The field is set before the spinner gets the adapter, so selection callbacks find the new
    // list.
    adapter = new AppListAdapter(getActivity(), appInfos);
    spinner.setAdapter(adapter);
  }

  @Override
  public void showNoApps() {
  }

  @Override
  public void setSelectedApp(final int index) {
    spinner.setSelection(index);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnSleep:
        // The text is only trimmed here; parsing and the zero-or-less cancel case are left to the
        // presenter.
        getPresenter().startSleepTimer(getActivity(), progress.getText().toString().trim());
        break;

      case R.id.btnLowerVolume:
        // isChecked already holds the new state when this click listener runs.
        getPresenter().setLowerVolume(getActivity(), ((CheckBox) v).isChecked());
        break;

      default:
        break;
    }
  }
}
