package com.lorvorio.hbo.adapter.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;

import f.a_2;

import hk.hbo.hbogo.R;

/**
 * Assigns MyHolder's view fields from the item view and clears them again on unbind.
 */
public class EpisodeAdapter$MyHolder_ViewBinding implements Unbinder {
  private EpisodeAdapter.MyHolder target;

  @UiThread
  public EpisodeAdapter$MyHolder_ViewBinding(EpisodeAdapter.MyHolder target, View source) {
    this.target = target;

    // Each ID here must match the @BindView annotation on the same field in MyHolder, so changing
    // one means changing the other.
    target.mImageView = a_2.d(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mRatingTv = a_2.d(source, R.id.rating, "field 'mRatingTv'", TextView.class);
    target.mYearTv = a_2.d(source, R.id.tv_year, "field 'mYearTv'", TextView.class);
    target.mLine = a_2.c(source, R.id.line, "field 'mLine'");
    target.mFormatTv = a_2.d(source, R.id.format, "field 'mFormatTv'", TextView.class);
    target.mLanTv = a_2.d(source, R.id.lang, "field 'mLanTv'", TextView.class);
    target.mRatingBar = a_2.d(source, R.id.rb, "field 'mRatingBar'", CustomerRatingBar.class);
    target.mTitleTv = a_2.d(source, butterknife.R.id.title, "field 'mTitleTv'", TextView.class);
    target.mDescTv = a_2.d(source, R.id.desc, "field 'mDescTv'", TextView.class);
    target.mLine1 = a_2.c(source, butterknife.R.id.line1, "field 'mLine1'");
    target.mLine3 = a_2.c(source, butterknife.R.id.line3, "field 'mLine3'");
    target.mProgressBar = a_2.d(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeAdapter.MyHolder target = this.target;
    // unbind works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding holds nothing
    // after unbind.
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
