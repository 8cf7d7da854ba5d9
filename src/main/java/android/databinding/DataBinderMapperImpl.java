/*
 * Maps a layout id to its binding class: the row_app layout gets an AppRowBinding bound to the
 * given view and component, and every other id gets null, so callers must check for null.
 */
package android.databinding;

import android.view.View;

import robj.simple.sleeptimer.R;
import robj.simple.sleeptimer.databinding.AppRowBinding;

/**
 * The mapper a data-binding build generates into the app: it gives each binding layout its
 * binding class.
 */
class DataBinderMapperImpl {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.row_app) {
            return AppRowBinding.bind(view, bindingComponent);
        }
        return null;
    }
}
