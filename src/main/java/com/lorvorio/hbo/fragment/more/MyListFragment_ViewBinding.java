/*
 * Binds the views of a list fragment's inflated layout into that fragment's fields and clears them
 * again. The constructor looks up eleven views by resource id in the source view and assigns each
 * to its matching field on the target. unbind later nulls the same eleven fields and drops the
 * binder's own reference, so each binding can be unbound once.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class MyListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private MyListFragment target;

  @UiThread
  public MyListFragment_ViewBinding(MyListFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws, naming the quoted field, if the id is missing from
    // the layout or its view is of another class. A layout change therefore fails at bind time
    // instead of leaving a null field.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackIv'", ImageView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEditTv'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mEmptyLayout'", ConstraintLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mGoFindWatchBtn = Utils.findRequiredViewAsType(source, R.id.btn_go_find_watch, "field 'mGoFindWatchBtn'", Button.class);
    target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.loading_layout_progressbar, "field 'mProgressBarLoading'", ProgressBar.class);
    target.mMyListEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_my_list_empty, "field 'mMyListEmptyTv'", TextView.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", Button.class);
    target.mSelectAllTv = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mSelectAllTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    MyListFragment target = this.target;
    // A second call finds the reference already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTypeTv = null;
    target.mRecyclerView = null;
    target.mEditTv = null;
    target.mEmptyLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mGoFindWatchBtn = null;
    target.mProgressBarLoading = null;
    target.mMyListEmptyTv = null;
    target.mDeleteBtn = null;
    target.mSelectAllTv = null;
  }
}
