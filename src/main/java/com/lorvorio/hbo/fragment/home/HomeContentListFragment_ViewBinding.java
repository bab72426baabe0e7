/*
 * Binds nine views of the HomeContentListFragment layout into its fields and sets them to null on
 * unbind(). They are the content list, cast button, pull-to-refresh container, the drop-down menu
 * with its open and close buttons and menu list, a right-side view, and the subscribe button. All
 * lookups are required, and unbind() works only once per binder.
 */
package com.lorvorio.hbo.fragment.home;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.MyMediaRouteButton;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class HomeContentListFragment_ViewBinding implements Unbinder {
  private HomeContentListFragment target;

  @UiThread
  public HomeContentListFragment_ViewBinding(HomeContentListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_drama_movie, "field 'mRecyclerView'", RecyclerView.class);
    // ChromeCastIntroduceDialogFragment clicks this button through its parent fragment. It is set
    // while the view is bound and null after unbind().
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mIbNav = Utils.findRequiredViewAsType(source, R.id.ib_nav, "field 'mIbNav'", ImageButton.class);
    // mLayoutNav, mViewRight and mSubscribeNowBtn are taken as plain views with no type check.
    target.mLayoutNav = Utils.findRequiredView(source, R.id.layout_drop_down_menu, "field 'mLayoutNav'");
    target.mIbCloseNav = Utils.findRequiredViewAsType(source, R.id.ib_close_nav, "field 'mIbCloseNav'", ImageButton.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRvMenu'", RecyclerView.class);
    target.mViewRight = Utils.findRequiredView(source, R.id.view_right, "field 'mViewRight'");
    target.mSubscribeNowBtn = Utils.findRequiredView(source, R.id.btn_subscribe_now, "field 'mSubscribeNowBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeContentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMediaRouteButton = null;
    target.mSwipeRefreshLayout = null;
    target.mIbNav = null;
    target.mLayoutNav = null;
    target.mIbCloseNav = null;
    target.mRvMenu = null;
    target.mViewRight = null;
    target.mSubscribeNowBtn = null;
  }
}
