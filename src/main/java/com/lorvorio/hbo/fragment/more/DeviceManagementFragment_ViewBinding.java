/*
 * Fills four view fields of a DeviceManagementFragment from an inflated layout and clears them
 * again. The constructor looks each view up by id and casts it to its field type. unbind() drops
 * the fragment reference before it clears those same fields, so each binding object can be unbound
 * once.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

/**
 * Binds the back button, title, device-limit tip and device list. unbind() nulls them, and a
 * second unbind() throws IllegalStateException.
 */
public class DeviceManagementFragment_ViewBinding implements Unbinder {
  private DeviceManagementFragment target;

  @UiThread
  public DeviceManagementFragment_ViewBinding(DeviceManagementFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type, and the quoted field name appears in that error.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mLimitTipTv = Utils.findRequiredViewAsType(source, R.id.tv_device_limit_tip, "field 'mLimitTipTv'", TextView.class);
    target.mDeviceRv = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mDeviceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mLimitTipTv = null;
    target.mDeviceRv = null;
  }
}
