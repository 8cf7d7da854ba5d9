/*
 * Base MVP fragment that inflates the layout its subclass names and forwards resume and pause to
 * its presenter. It also owns a non-cancelable progress dialog, which is dismissed whenever the
 * fragment stops.
 */
package com.fendetix.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> implements BaseView {
    public final String className = getClass().getSimpleName();
    private BaseFragment parentFragment;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because it needs the host activity; calling dismissProgress before onCreate
        // would hit a null dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutResId = getLayoutResId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null)
            getPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null)
            getPresenter().onResume();
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public boolean isReady() {
        // True only when a parent fragment exists and that parent, in turn, reports ready.
        return parentFragment != null && parentFragment.isReady();
    }

    protected abstract int getLayoutResId();
}
