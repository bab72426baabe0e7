/*
 * Connects the fragment's annotated view fields to the views in its layout, and clears them again
 * when the view is torn down.
 */
package com.lorvorio.hbo.fragment.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.RoundProgressBar;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class SearchRandomFragment_ViewBinding implements Unbinder {
  private SearchRandomFragment target;

  @UiThread
  public SearchRandomFragment_ViewBinding(SearchRandomFragment target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackIv'", ImageView.class);
    target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoIv'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mAnother = Utils.findRequiredViewAsType(source, R.id.another, "field 'mAnother'", TextView.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'mStartBtn'", Button.class);
    target.mRoundProgressBar = Utils.findOptionalViewAsType(source, R.id.round_progress_bar, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.searchTitleText = Utils.findRequiredViewAsType(source, R.id.random_search_text, "field 'searchTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRandomFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be released once the fragment's view is gone.
    target.mBackIv = null;
    target.mInfoIv = null;
    target.mImageView = null;
    target.mAnother = null;
    target.mStartBtn = null;
    target.mRoundProgressBar = null;
    target.searchTitleText = null;
  }
}
