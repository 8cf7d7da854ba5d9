/*
 * Marker view type shared by the base fragments and presenters; it declares no methods.
 */
package com.fendetix.ui.fragment;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseView extends MvpView {
}
