/*
 * Fills SunsetScreenDialog's seven view fields from the inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which requires the view to exist and
 * have the stated type; the download button is the only field bound as a Button, the others as
 * ImageView or TextView. unbind nulls every field and throws if called a second time.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class SunsetScreenDialog_ViewBinding implements Unbinder {

  /**
   * Holds the dialog only while bound; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SunsetScreenDialog target;

  @UiThread
  public SunsetScreenDialog_ViewBinding(SunsetScreenDialog target, View source) {
    this.target = target;

    target.mUpdateFullScreenImage = Utils
        .findRequiredViewAsType(source, R.id.update_full_screen_image, "field 'mUpdateFullScreenImage'",
            ImageView.class);

    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.iv_sunset_logo, "field 'mLogoImage'",
        ImageView.class);

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sunset_title, "field 'mTitleTv'",
        TextView.class);

    target.mBody1Tv = Utils.findRequiredViewAsType(source, R.id.tv_sunset_body1, "field 'mBody1Tv'",
        TextView.class);

    target.mBody2Tv = Utils.findRequiredViewAsType(source, R.id.tv_sunset_body2, "field 'mBody2Tv'",
        TextView.class);

    target.mTermsTv = Utils.findRequiredViewAsType(source, R.id.tv_sunset_terms, "field 'mTermsTv'",
        TextView.class);

    // The only field bound as Button, matching the field's declared type in SunsetScreenDialog.
    target.mUpdateFullScreenBtn1 = Utils
        .findRequiredViewAsType(source, R.id.btn_sunset_download, "field 'mUpdateFullScreenBtn1'",
            Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SunsetScreenDialog target = this.target;
    // Checked before anything is cleared, so a second unbind fails fast without touching the
    // dialog's fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so this binder keeps no reference to the dialog.
    this.target = null;

    target.mUpdateFullScreenImage = null;

    target.mLogoImage = null;

    target.mTitleTv = null;

    target.mBody1Tv = null;

    target.mBody2Tv = null;

    target.mTermsTv = null;

    target.mUpdateFullScreenBtn1 = null;
  }
}
