/*
 * Connects each view field of EpisodeAdapter.MyHolder to its child in the row layout, and clears
 * those fields again on unbind. ButterKnife.bind in MyHolder's constructor finds this class by its
 * name and calls its constructor, which sets all twelve fields in one pass. unbind nulls the same
 * twelve fields and drops its own target reference, so each binding can be released only once.
 */
package com.lorvorio.hbo.adapter.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class EpisodeAdapter$MyHolder_ViewBinding implements Unbinder {
  private EpisodeAdapter.MyHolder target;

  @UiThread
  public EpisodeAdapter$MyHolder_ViewBinding(EpisodeAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing from the layout or the
    // view has another type. item_player_episode must therefore contain every one of these IDs
    // with the expected view class.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mRatingTv = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTv'", TextView.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mYearTv'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mFormatTv = Utils.findRequiredViewAsType(source, R.id.format, "field 'mFormatTv'", TextView.class);
    target.mLanTv = Utils.findRequiredViewAsType(source, R.id.lang, "field 'mLanTv'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRatingBar'", CustomerRatingBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTv'", TextView.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine3 = Utils.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeAdapter.MyHolder target = this.target;
    // A second unbind on the same binding ends here, because the first call already nulled the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRatingTv = null;
    target.mYearTv = null;
    target.mLine = null;
    target.mFormatTv = null;
    target.mLanTv = null;
    target.mRatingBar = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.mLine1 = null;
    target.mLine3 = null;
    target.mProgressBar = null;
  }
}
