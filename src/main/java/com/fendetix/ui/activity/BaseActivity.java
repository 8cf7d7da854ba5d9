/*
 * Base MVP activity that inflates a layout holding a toolbar, installs it as the action bar, and
 * swaps fragments into one content container. showFragment remembers the fragment it shows so that
 * back handling can ask it first. The toolbar home button goes through the same back logic.
 */
package com.fendetix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.fendetix.base.R;
import com.fendetix.ui.fragment.BaseFragment;
import com.fendetix.ui.fragment.BasePresenter;
import com.fendetix.ui.fragment.BaseView;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends MvpActivity<V, P> {
    protected final String className = getClass().getSimpleName();
    private BaseFragment currentFragment;
    Toolbar toolbar;

    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId may be overridden, but the layout must still contain R.id.toolbar and,
        // for showFragment, R.id.content_frame.
        setContentView(getLayoutResId());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void showFragment(Fragment fragment, final boolean addToBackStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            transaction.addToBackStack(fragment.getClass().getName());
        // The cast requires a BaseFragment: any other Fragment subclass throws ClassCastException
        // here, before the transaction is committed.
        setCurrentFragment((BaseFragment) fragment);
        transaction.replace(R.id.content_frame, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the chance to consume the back press first
        if (currentFragment == null || !currentFragment.isReady())
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow acts like the back key; super still runs afterwards, and its result
            // is returned.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }
}
