/*
 * Binds HomeFragment's seven view fields from its layout and clears them on unbind. Each field
 * gets the view with the matching id, so the CheckBox field comes from the btnLowerVolume id that
 * onClick also switches on.
 */
package robj.simple.sleeptimer.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.triggertrap.seekarc.SeekArc;

import robj.simple.sleeptimer.R;

public class HomeFragment_ViewBinding implements Unbinder {

  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or if the view is not of the requested type, so a
    // mismatched layout fails at bind time.
    target.progress = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'progress'", EditText.class);
    target.btnSleep = Utils.findRequiredViewAsType(source, R.id.btnSleep, "field 'btnSleep'", Button.class);
    target.cbLowerVolume = Utils.findRequiredViewAsType(source, R.id.btnLowerVolume, "field 'cbLowerVolume'", CheckBox.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spnChooseApp, "field 'spinner'", Spinner.class);
    target.arc = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'arc'", SeekArc.class);
    target.footerMore = Utils.findRequiredViewAsType(source, R.id.footer_more, "field 'footerMore'", TextView.class);
    target.footerPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.footer_privacy_policy, "field 'footerPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.btnSleep = null;
    target.cbLowerVolume = null;
    target.spinner = null;
    target.arc = null;
    target.footerMore = null;
    target.footerPrivacyPolicy = null;
  }
}
