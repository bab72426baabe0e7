/*
 * Binds the playback options layout's views into PlaybackOptionsFragment's package-visible fields
 * and clears them again. The constructor looks up eleven views by id in the inflated source and
 * assigns each one to its field. unbind nulls the same eleven fields and drops the binder's
 * reference to the fragment. Binding comes first, and a second unbind throws.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.HboSwitchView;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class PlaybackOptionsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private PlaybackOptionsFragment target;

  @UiThread
  public PlaybackOptionsFragment_ViewBinding(PlaybackOptionsFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if its id is absent from the layout or
    // the view found is not of the given class. The three switch lookups therefore need
    // HboSwitchView instances in the layout.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", ViewGroup.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwitchWifiOnly = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'mSwitchWifiOnly'", HboSwitchView.class);
    target.mSwitchFlowWarning = Utils.findRequiredViewAsType(source, R.id.switch_flow_warning, "field 'mSwitchFlowWarning'", HboSwitchView.class);
    target.mSwitchAutoContinuePlay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'mSwitchAutoContinuePlay'", HboSwitchView.class);
    target.playbackDataUsageLayout = Utils.findRequiredViewAsType(source, R.id.playback_data_usage_layout, "field 'playbackDataUsageLayout'", ViewGroup.class);
    target.autoRadio = Utils.findRequiredViewAsType(source, R.id.auto_radio_btn, "field 'autoRadio'", RadioButton.class);
    target.dataSaverRadio = Utils.findRequiredViewAsType(source, R.id.data_saver_radio, "field 'dataSaverRadio'", RadioButton.class);
    target.dataSaverDismissLayout = Utils.findRequiredViewAsType(source, R.id.data_saver_dismiss_layout, "field 'dataSaverDismissLayout'", ViewGroup.class);
    target.dataSaverDismissBtn = Utils.findRequiredViewAsType(source, R.id.data_saver_dismiss_tv, "field 'dataSaverDismissBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackOptionsFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mSwitchWifiOnly = null;
    target.mSwitchFlowWarning = null;
    target.mSwitchAutoContinuePlay = null;
    target.playbackDataUsageLayout = null;
    target.autoRadio = null;
    target.dataSaverRadio = null;
    target.dataSaverDismissLayout = null;
    target.dataSaverDismissBtn = null;
  }
}
