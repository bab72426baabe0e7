/*
 * Binds MovieDetailFragment's views with ButterKnife. Only mContentPlayRv and mStartBtn are
 * required, so a layout missing either id fails at bind time. The back, add-to-list and share
 * buttons and blurLayout are optional and stay null when absent. unbind clears every bound field
 * and throws if called twice.
 */
package com.lorvorio.hbo.fragment.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

import io.alterac.blurkit.BlurLayout;

public class MovieDetailFragment_ViewBinding implements Unbinder {
  private MovieDetailFragment target;

  @UiThread
  public MovieDetailFragment_ViewBinding(MovieDetailFragment target, View source) {
    this.target = target;

    target.mContentPlayRv = Utils.findRequiredViewAsType(source, R.id.rv_content_play, "field 'mContentPlayRv'", RecyclerView.class);
    // Optional lookups return null instead of throwing, so layout variants may leave out these
    // buttons and the blur view.
    target.mBackIv = Utils.findOptionalViewAsType(source, R.id.btn_back, "field 'mBackIv'", ImageView.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'mStartBtn'", ConstraintLayout.class);
    target.mAddListBtn = Utils.findOptionalViewAsType(source, R.id.btn_add_list, "field 'mAddListBtn'", ImageButton.class);
    target.mShareBtn = Utils.findOptionalViewAsType(source, R.id.btn_share, "field 'mShareBtn'", ImageButton.class);
    target.blurLayout = Utils.findOptionalViewAsType(source, R.id.blurLayout, "field 'blurLayout'", BlurLayout.class);
    // Plain findViewById with no required or type check, so mView is null when the layout has no
    // view id.
    target.mView = source.findViewById(R.id.view);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailFragment target = this.target;
    // Clearing target first means a repeated unbind hits this check instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentPlayRv = null;
    target.mBackIv = null;
    target.mStartBtn = null;
    target.mAddListBtn = null;
    target.mShareBtn = null;
    target.blurLayout = null;
    target.mView = null;
  }
}
