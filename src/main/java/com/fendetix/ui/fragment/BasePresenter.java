package com.fendetix.ui.fragment;

import com.hannesdorfmann.mosby.mvp.b;

/**
 * Subscriptions are cleared on every pause.
 */
public abstract class BasePresenter<V extends BaseView> extends b<V> {
    public final String className = getClass().getSimpleName();
    private a.a.b.a_2 subscriptions = new a.a.b.a_2();

    public void onResume() {

    }

    public void onPause() {
        unsubscribeAll();
    }

    protected void unsubscribeAll() {
        if (!subscriptions.b())
            subscriptions.a();
        // A fresh container replaces the old one, so subscriptions added after a resume go into
        // it.
        subscriptions = new a.a.b.a_2();
    }
}
