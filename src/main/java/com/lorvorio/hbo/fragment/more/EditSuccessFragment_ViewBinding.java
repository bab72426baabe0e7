/*
 * Binds the title, message and back button of an EditSuccessFragment from its inflated view into
 * the fragment's fields, and clears them again in unbind.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class EditSuccessFragment_ViewBinding implements Unbinder {
  private EditSuccessFragment target;

  @UiThread
  public EditSuccessFragment_ViewBinding(EditSuccessFragment target, View source) {
    this.target = target;

    // All three views are required; a missing id or a wrong type throws IllegalStateException
    // naming the field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSuccessMessageTv = Utils.findRequiredViewAsType(source, R.id.success_message, "field 'mSuccessMessageTv'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBackButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSuccessFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSuccessMessageTv = null;
    target.mBackButton = null;
  }
}
