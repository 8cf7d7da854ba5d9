/*
 * Assigns the dialog's message TextView and its negative and positive Buttons from the source
 * view, and clears them again on unbind.
 */
package robj.simple.sleeptimer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the message and the two buttons of wake_timer_popup into WakeTimerDialog.
 */
public class WakeTimerDialog_ViewBinding implements Unbinder {
  private WakeTimerDialog target;

  @UiThread
  public WakeTimerDialog_ViewBinding(WakeTimerDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view is not of the given type. The message
    // names the field.
    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeTimerDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
