/*
 * Data binding for one app list row that shows an AppInfo's icon and label. setItem stores the
 * item, sets dirty bit 0x1 and requests a rebind. invalidateAll replaces the flags with bit 0x2.
 * executeBindings takes and clears the flags under the object lock, then copies the label and
 * package name into the row's views if either bit is set. bind accepts only a view whose tag marks
 * it as this row layout.
 */
package robj.simple.sleeptimer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.utils.AppUtils;

public class AppRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    private final LinearLayout root;
    @Nullable
    private AppInfo app;
    /**
     * Starts with all bits set, so hasPendingBindings is true even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AppRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Maps the layout's three tagged views: index 0 is the root, 1 the icon and 2 the label.
        final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending 0x1 bit; the 0x3 mask in
            // executeBindings still triggers a full rebind either way.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setItem(@Nullable AppInfo item) {
        this.app = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and resets the flags under the lock, so a setItem that arrives during
            // binding sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemLabel = null;
        AppInfo item = app;
        java.lang.String itemPackageName = null;

        // 0x3 covers both the item bit 0x1 and the invalidate-all bit 0x2, so either kind of
        // change refreshes both views.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the label and package name stay null, and the label text is
                // cleared.
                if (item != null) {
                    // read item.label
                    itemLabel = item.getLabel();
                    // read item.packageName
                    itemPackageName = item.getPackageName();
                }

                // load the icon for item.packageName
                AppUtils.loadIcon(this.icon, itemPackageName);

                TextViewBindingAdapter.setText(this.label, itemLabel);
        }
    }

    @NonNull
    public static AppRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check stops a view from another layout from being cast into the icon and label
        // fields.
        if (!"layout/row_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppRowBinding(bindingComponent, view);
    }
}
