/*
 * Presenter base that holds a CompositeDisposable of RxJava subscriptions and disposes all of them
 * when the view pauses.
 */
package com.fendetix.ui.fragment;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {
    public final String className = getClass().getSimpleName();
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public void onResume() {

    }

    public void onPause() {
        unsubscribeAll();
    }

    protected void unsubscribeAll() {
        if (!subscriptions.isDisposed())
            subscriptions.dispose();
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed for new subscriptions.
        subscriptions = new CompositeDisposable();
    }
}
