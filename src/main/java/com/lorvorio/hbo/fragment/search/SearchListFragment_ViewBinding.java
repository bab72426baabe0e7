/*
 * Connects SearchListFragment to its layout. The constructor looks up each view by id inside the
 * source view and assigns it to the matching fragment field, and unbind sets those fields back to
 * null. Every lookup except the back button is required, so a missing id throws while binding. The
 * back button is optional and may stay null. unbind can succeed only once per instance.
 */
package com.lorvorio.hbo.fragment.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class SearchListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private SearchListFragment target;

  @UiThread
  public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
    this.target = target;

    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    target.mTextRv = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'mTextRv'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.cl_random, "field 'mListLayout'", ConstraintLayout.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteIv'", ImageButton.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mResultRv'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyLayout'", ConstraintLayout.class);
    target.mFeelLayout = Utils.findRequiredViewAsType(source, R.id.cl_feel, "field 'mFeelLayout'", ConstraintLayout.class);
    // Optional lookup: a layout without ib_back leaves mBtnBack null, which bindListeners checks
    // before wiring it.
    target.mBtnBack = Utils.findOptionalViewAsType(source, R.id.ib_back, "field 'mBtnBack'", ImageButton.class);
    target.mView = Utils.findRequiredView(source, R.id.view_click, "field 'mView'");
    target.mResultCountTv = Utils.findRequiredViewAsType(source, R.id.result_count, "field 'mResultCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.mEt = null;
    target.mTextRv = null;
    target.mSearchIv = null;
    target.mListLayout = null;
    target.mDeleteIv = null;
    target.mResultRv = null;
    target.mEmptyLayout = null;
    target.mFeelLayout = null;
    target.mBtnBack = null;
    target.mView = null;
    target.mResultCountTv = null;
  }
}
