/*
 * Backs the app spinner. Each row, in both the closed spinner and its drop-down, is a fresh
 * row_app data-binding layout filled with the AppInfo at that position.
 */
package robj.simple.sleeptimer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.databinding.AppRowBinding;

@SuppressLint("DefaultLocale")
public class AppListAdapter extends ArrayAdapter<AppInfo> {

  public AppListAdapter(@NonNull Context context, @NonNull List<AppInfo> items) {
    super(context, R.layout.row_app, items);
  }

  @Override
  public boolean isEnabled(int position) {
    // Every position can be selected.
    return true;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {

    // convertView is ignored, so each call inflates a new row. The binding's item is set before
    // the root is returned, so the row shows that AppInfo.
    AppRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_app, parent, false);
    binding.setItem(getItem(position));

    return binding.getRoot();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    AppRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_app, parent, false);
    binding.setItem(getItem(position));

    return binding.getRoot();
  }
}
