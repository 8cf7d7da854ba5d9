/*
 * Connects MainActivity's seven view fields to its layout: bind finds each view by id in the
 * source and casts it to the field's type, and unbind sets those same seven fields back to null.
 * The quoted field names only label the error raised when a view is missing or of the wrong type.
 */
package robj.simple.sleeptimer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.triggertrap.seekarc.SeekArc;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekArcProgress, "field 'progress'");
    target.progress = (EditText) finder.castView(view, R.id.seekArcProgress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.btnSleep, "field 'btnSleep'");
    target.btnSleep = (Button) finder.castView(view, R.id.btnSleep, "field 'btnSleep'");
    // The btnLowerVolume id fills the cbLowerVolume CheckBox field, so a change to that id in the
    // layout must be matched here.
    view = finder.findRequiredView(source, R.id.btnLowerVolume, "field 'cbLowerVolume'");
    target.cbLowerVolume = (CheckBox) finder.castView(view, R.id.btnLowerVolume, "field 'cbLowerVolume'");
    view = finder.findRequiredView(source, R.id.spnChooseApp, "field 'spinner'");
    target.spinner = (Spinner) finder.castView(view, R.id.spnChooseApp, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.seekArc, "field 'arc'");
    target.arc = (SeekArc) finder.castView(view, R.id.seekArc, "field 'arc'");
    view = finder.findRequiredView(source, R.id.themeSwitch, "field 'themeSwitch'");
    target.themeSwitch = (SwitchCompat) finder.castView(view, R.id.themeSwitch, "field 'themeSwitch'");
    view = finder.findRequiredView(source, R.id.themeTitle, "field 'themeTitle'");
    target.themeTitle = (TextView) finder.castView(view, R.id.themeTitle, "field 'themeTitle'");
  }

  /**
   * Stops the activity from holding on to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.progress = null;
    target.btnSleep = null;
    target.cbLowerVolume = null;
    target.spinner = null;
    target.arc = null;
    target.themeSwitch = null;
    target.themeTitle = null;
  }
}
