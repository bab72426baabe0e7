/*
 * Connects a DetailDateAdapter.MyHolder to the views of its inflated row and later releases them.
 * The constructor looks up each id in source, casts the view to the field's type and stores it in
 * the matching holder field. unbind clears those same fields so the holder stops referencing the
 * views. Construction comes first, and unbind may run once.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DetailDateAdapter$MyHolder_ViewBinding implements Unbinder {
  private DetailDateAdapter.MyHolder target;

  @UiThread
  public DetailDateAdapter$MyHolder_ViewBinding(DetailDateAdapter.MyHolder target, View source) {
    this.target = target;

    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTv'", TextView.class);
    target.mRatingTv = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTv'", TextView.class);
    // Format and language are optional lookups, so these two fields stay null when the layout
    // lacks the id, which matches their @Nullable marks in the holder. Every other lookup is
    // required and fails with an exception naming the field when its view is missing.
    target.mFormatTv = Utils.findOptionalViewAsType(source, R.id.format, "field 'mFormatTv'", TextView.class);
    target.mLanTv = Utils.findOptionalViewAsType(source, R.id.lang, "field 'mLanTv'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_content, "field 'mRatingBar'", CustomerRatingBar.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadBtn'", ImageView.class);
    target.mSupportAtmos = Utils.findRequiredView(source, R.id.support_atmos, "field 'mSupportAtmos'");
    target.mSupportDolby = Utils.findRequiredView(source, R.id.support_dolby, "field 'mSupportDolby'");
    target.mLine5 = Utils.findRequiredView(source, R.id.line5, "field 'mLine5'");
    target.mLine3 = Utils.findRequiredView(source, R.id.line3, "field 'mLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDateAdapter.MyHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds it null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
