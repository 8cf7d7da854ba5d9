/*
 * Connects WakeTimerDialog's message text and its two buttons to the layout by id, casting each to
 * the field's type, and clears the three fields on unbind; a missing or mistyped view makes bind
 * fail with the quoted field name.
 */
package robj.simple.sleeptimer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WakeTimerDialog$$ViewBinder<T extends WakeTimerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_text, "field 'mainText'");
    target.mainText = (TextView) finder.castView(view, R.id.main_text, "field 'mainText'");
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'btnNegative'");
    target.btnNegative = (Button) finder.castView(view, R.id.btn_negative, "field 'btnNegative'");
    view = finder.findRequiredView(source, R.id.btn_positive, "field 'btnPositive'");
    target.btnPositive = (Button) finder.castView(view, R.id.btn_positive, "field 'btnPositive'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mainText = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
