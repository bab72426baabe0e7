/*
 * Binds VodListFragment's view fields in the ButterKnife style: the constructor looks each id up
 * in source and assigns the result to the target, and unbind nulls them all again.
 * Utils.findRequiredViewAsType fails when the view is missing or has the wrong type. mIbSearch is
 * optional and stays null when the layout has no ib_search.
 */
package com.lorvorio.hbo.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomRecyclerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class VodListFragment_ViewBinding implements Unbinder {
  private VodListFragment target;

  @UiThread
  public VodListFragment_ViewBinding(VodListFragment target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", CustomRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbSearch = Utils.findOptionalViewAsType(source, R.id.ib_search, "field 'mIbSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodListFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws. Each binding object can
    // be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mMediaRouteButton = null;
    target.mRvContent = null;
    target.mTvTitle = null;
    target.mIbSearch = null;
  }
}
