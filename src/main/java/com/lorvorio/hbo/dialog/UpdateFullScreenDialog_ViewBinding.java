/*
 * Binds UpdateFullScreenDialog's image view and two buttons from its root view, and clears them
 * again on unbind. The constructor looks each view up by id and assigns it to the dialog's
 * package-visible fields, and unbind nulls those same fields. The binding can be cleared only once
 * per instance.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class UpdateFullScreenDialog_ViewBinding implements Unbinder {
  private UpdateFullScreenDialog target;

  @UiThread
  public UpdateFullScreenDialog_ViewBinding(UpdateFullScreenDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field name is used in the error text.
    target.mUpdateFullScreenImage = Utils.findRequiredViewAsType(source, R.id.update_full_screen_image, "field 'mUpdateFullScreenImage'", ImageView.class);
    target.mUpdateFullScreenBtn1 = Utils.findRequiredViewAsType(source, R.id.update_full_screen_btn1, "field 'mUpdateFullScreenBtn1'", Button.class);
    target.mUpdateFullScreenBtn2 = Utils.findRequiredViewAsType(source, R.id.update_full_screen_btn2, "field 'mUpdateFullScreenBtn2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFullScreenDialog target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateFullScreenImage = null;
    target.mUpdateFullScreenBtn1 = null;
    target.mUpdateFullScreenBtn2 = null;
  }
}
