/*
 * Binds ten views of the HomeCollectionGenreFragment layout into its fields: back button, cast
 * button, content and text lists, title, app bar, and the key art image and text. unbind() sets
 * them back to null. Every lookup is required, including the media route button, so the layout
 * must contain all ten ids and each typed view must match its field type. A binder handles one
 * bind and one unbind, and unbind() throws IllegalStateException on a repeat call.
 */
package com.lorvorio.hbo.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvorio.hbo.widget.CustomRecyclerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class HomeCollectionGenreFragment_ViewBinding implements Unbinder {
  private HomeCollectionGenreFragment target;

  @UiThread
  public HomeCollectionGenreFragment_ViewBinding(HomeCollectionGenreFragment target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    // The content list must be a CustomRecyclerView, not a plain RecyclerView.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", CustomRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mKeyartIv = Utils.findRequiredViewAsType(source, R.id.iv_keyart, "field 'mKeyartIv'", ImageView.class);
    // mKeyartTextLayout is looked up without a type check, so a view of any type with this id is
    // accepted.
    target.mKeyartTextLayout = Utils.findRequiredView(source, R.id.layout_keyart_text, "field 'mKeyartTextLayout'");
    target.mKeyartTitle = Utils.findRequiredViewAsType(source, R.id.keyart_title, "field 'mKeyartTitle'", TextView.class);
    target.mKeyartDescription = Utils.findRequiredViewAsType(source, R.id.keyart_description, "field 'mKeyartDescription'", TextView.class);
    target.mTextRv = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'mTextRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCollectionGenreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a later unbind() fail at the check above.
    this.target = null;

    target.mBtnBack = null;
    target.mMediaRouteButton = null;
    target.mRvContent = null;
    target.mTvTitle = null;
    target.mAppBarLayout = null;
    target.mKeyartIv = null;
    target.mKeyartTextLayout = null;
    target.mKeyartTitle = null;
    target.mKeyartDescription = null;
    target.mTextRv = null;
  }
}
