package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;

import binding.ViewFinder;

import hk.hbo.hbogo.R;

public class DetailDateAdapter$MyHolder_ViewBinding implements Unbinder {
  private DetailDateAdapter.MyHolder target;

  @UiThread
  public DetailDateAdapter$MyHolder_ViewBinding(DetailDateAdapter.MyHolder target, View source) {
    this.target = target;

    target.mDateTv = ViewFinder.findRequiredViewAsType(source, R.id.date, "field 'mDateTv'", TextView.class);
    target.mRatingTv = ViewFinder.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTv'", TextView.class);
    target.mFormatTv = ViewFinder.findOptionalViewAsType(source, R.id.format, "field 'mFormatTv'", TextView.class);
    target.mLanTv = ViewFinder.findOptionalViewAsType(source, R.id.lang, "field 'mLanTv'", TextView.class);
    target.mRatingBar = ViewFinder.findRequiredViewAsType(source, R.id.rb_content, "field 'mRatingBar'", CustomerRatingBar.class);
    target.mView = ViewFinder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mDownloadBtn = ViewFinder.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadBtn'", ImageView.class);
    target.mSupportAtmos = ViewFinder.findRequiredView(source, R.id.support_atmos, "field 'mSupportAtmos'");
    target.mSupportDolby = ViewFinder.findRequiredView(source, R.id.support_dolby, "field 'mSupportDolby'");
    target.mLine5 = ViewFinder.findRequiredView(source, R.id.line5, "field 'mLine5'");
    target.mLine3 = ViewFinder.findRequiredView(source, R.id.line3, "field 'mLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDateAdapter.MyHolder target = this.target;
    // A second unbind throws. The target is cleared before the fields, so each field is nulled
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the holder no longer points at the old layout.
    target.mDateTv = null;
    target.mRatingTv = null;
    target.mFormatTv = null;
    target.mLanTv = null;
    target.mRatingBar = null;
    target.mView = null;
    target.mDownloadBtn = null;
    target.mSupportAtmos = null;
    target.mSupportDolby = null;
    target.mLine5 = null;
    target.mLine3 = null;
  }
}
