/*
 * Binds MainActivity's bottom bar. The constructor looks up R.id.main_tablayout in the source view
 * and stores it as a BottomBar in mBottomBar; a missing view or a wrong type makes the lookup
 * fail. unbind clears the field.
 */
package com.lorvorio.hbo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.BottomBar;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.main_tablayout, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing the target makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
  }
}
