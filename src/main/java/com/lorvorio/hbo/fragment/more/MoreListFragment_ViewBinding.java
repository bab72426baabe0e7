/*
 * Looks up the three views of the more-list layout inside a given root view, stores them in a
 * MoreListFragment's fields, and clears those fields again on unbind.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.MyMediaRouteButton;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class MoreListFragment_ViewBinding implements Unbinder {
  private MoreListFragment target;

  @UiThread
  public MoreListFragment_ViewBinding(MoreListFragment target, View source) {
    this.target = target;

    // The recycler view is a required lookup, while the media route button and the right frame
    // layout are optional and stay null when the layout lacks them.
    target.mMoreRv = Utils.findRequiredViewAsType(source, R.id.more_rv, "field 'mMoreRv'", RecyclerView.class);
    target.mMediaRouteButton = Utils.findOptionalViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.mFlRightFrameLayout = Utils.findOptionalViewAsType(source, R.id.fl_right, "field 'mFlRightFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreListFragment target = this.target;
    // A second unbind call finds the target already null and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreRv = null;
    target.mMediaRouteButton = null;
    target.mFlRightFrameLayout = null;
  }
}
