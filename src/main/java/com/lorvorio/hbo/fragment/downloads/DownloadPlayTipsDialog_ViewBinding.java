/*
 * Binds the four views of the DownloadPlayTipsDialog layout into its fields and clears them again
 * on unbind(). Each lookup is required, so a missing id or a view of the wrong type fails at bind
 * time with a message naming the field. unbind() works once, then throws IllegalStateException
 * because it has already set target to null.
 */
package com.lorvorio.hbo.fragment.downloads;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DownloadPlayTipsDialog_ViewBinding implements Unbinder {
  private DownloadPlayTipsDialog target;

  @UiThread
  public DownloadPlayTipsDialog_ViewBinding(DownloadPlayTipsDialog target, View source) {
    this.target = target;

    target.mDownloadPlayTipTitle = Utils.findRequiredViewAsType(source, R.id.download_play_tip_title, "field 'mDownloadPlayTipTitle'", TextView.class);
    target.mDownloadPlayTipContent = Utils.findRequiredViewAsType(source, R.id.download_play_tip_content, "field 'mDownloadPlayTipContent'", TextView.class);
    target.mBtnPlayNow = Utils.findRequiredViewAsType(source, R.id.btn_play_now, "field 'mBtnPlayNow'", Button.class);
    // mBtnWatchLater is bound as a TextView, so the btn_watch_later view only needs to be a
    // TextView or a subclass of it.
    target.mBtnWatchLater = Utils.findRequiredViewAsType(source, R.id.btn_watch_later, "field 'mBtnWatchLater'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPlayTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadPlayTipTitle = null;
    target.mDownloadPlayTipContent = null;
    target.mBtnPlayNow = null;
    target.mBtnWatchLater = null;
  }
}
