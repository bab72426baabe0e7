/*
 * Binds DownloadSettingFragment's annotated view fields to the views found in an inflated layout,
 * and clears them again on unbind. The constructor fills each field, and unbind sets every field
 * back to null.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvorio.hbo.widget.HboSwitchView;

import hk.hbo.hbogo.R;

public class DownloadSettingFragment_ViewBinding implements Unbinder {
  private DownloadSettingFragment target;

  @UiThread
  public DownloadSettingFragment_ViewBinding(DownloadSettingFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view is not of the
    // stated type, and the quoted text names the field in that error.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwitchWifiOnly = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'mSwitchWifiOnly'", HboSwitchView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.remove_all_btn, "field 'clearBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadSettingFragment target = this.target;
    // A second unbind fails here because the target reference is cleared before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mSwitchWifiOnly = null;
    target.mProgressBar = null;
    target.clearBtn = null;
  }
}
