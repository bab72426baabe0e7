/*
 * Connects the fields of ManagerFragment to the views of its inflated layout and releases them
 * again. The constructor looks up each view by ID and assigns it to the matching field, failing at
 * once if a view is missing or has the wrong type. unbind nulls every field so the fragment no
 * longer holds the views, and it may run only once per binding.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.HboSwitchView;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class ManagerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private ManagerFragment target;

  @UiThread
  public ManagerFragment_ViewBinding(ManagerFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the error message, so a layout without one of these IDs fails
    // with a message pointing to that field.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mUpdateLimitTitle = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mUpdateLimitTitle'", TextView.class);
    target.mParentalControlTv = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mParentalControlTv'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'mSwitchView'", HboSwitchView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'mButton'", Button.class);
    target.mEtPin = Utils.findRequiredViewAsType(source, R.id.manage_et_pin, "field 'mEtPin'", EditText.class);
    target.mEtTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mEtTip'", TextView.class);
    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'mSwitchLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mUpdateLimitTitle = null;
    target.mParentalControlTv = null;
    target.mSwitchView = null;
    target.mRvContent = null;
    target.mButton = null;
    target.mEtPin = null;
    target.mEtTip = null;
    target.mSwitchLayout = null;
  }
}
