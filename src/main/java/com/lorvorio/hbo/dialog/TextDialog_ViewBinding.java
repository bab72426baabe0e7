/*
 * Fills TextDialog's four TextView fields from the inflated layout and clears them again. Each
 * lookup requires the id to exist as a TextView. unbind nulls them and throws on a second call.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class TextDialog_ViewBinding implements Unbinder {

  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  private TextDialog target;

  @UiThread
  public TextDialog_ViewBinding(TextDialog target, View source) {
    this.target = target;

    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'",
        TextView.class);

    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'",
        TextView.class);

    target.mButtonRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'mButtonRight'",
        TextView.class);

    target.mButtonLeft = Utils.findRequiredViewAsType(source, R.id.button_left, "field 'mButtonLeft'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextDialog target = this.target;
    if (target == null) {
      // Thrown because target was already cleared by an earlier unbind.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mDialogTitle = null;

    target.mDialogContent = null;

    target.mButtonRight = null;

    target.mButtonLeft = null;
  }
}
