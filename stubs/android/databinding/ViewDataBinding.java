/*
 * requestRebind here waits for the root's first layout; the library runs the rebind on the next
 * frame instead, or once the root is attached to a window.
 */
package android.databinding;

import android.support.v4.view.ViewCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime, which Maven Central does not serve: the base of the
 * binding classes. It finds a layout's tagged views, and runs a requested rebind once the root has
 * been laid out, so that a binding can read the views' sizes.
 */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = () -> {
        mPendingRebind = false;
        executePendingBindings();
    };

    private final View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.removeOnLayoutChangeListener(this);
            v.post(mRebindRunnable);
        }
    };

    /**
     * The component and the local field count are ignored here; the library keeps both for its
     * bindings.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * Layouts included into a binding layout; this app has none.
     */
    public static class IncludedLayouts {
    }

    /**
     * Index 0 is the root, tagged "layout/...", and index N the view tagged "binding_N".
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes and viewsWithIds are ignored, so only views tagged "binding_N" are mapped; the
        // library also maps included layouts and views with ids.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(root, bindings);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
                bindings[Integer.parseInt(((String) tag).substring(BINDING_TAG_PREFIX.length()))] = child;
            }
            mapChildren(child, bindings);
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public View getRoot() {
        return mRoot;
    }

    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        if (ViewCompat.isLaidOut(mRoot)) {
            mRoot.post(mRebindRunnable);
        } else {
            mRoot.addOnLayoutChangeListener(mLayoutListener);
        }
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Nothing can observe a binding in this stand-in, so there is no one to tell.
     */
    protected void notifyPropertyChanged(int fieldId) {
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();
}
