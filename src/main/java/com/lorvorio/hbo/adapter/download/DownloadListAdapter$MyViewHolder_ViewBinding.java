/*
 * Binds a DownloadListAdapter row holder's fields to the views of its item layout by id, and
 * clears them again on unbind.
 */
package com.lorvorio.hbo.adapter.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.RoundProgressBar;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DownloadListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are bound; it is set to null once unbind has run.
   */
  private DownloadListAdapter.MyViewHolder target;

  /**
   * Looks up each row view under source and assigns it to the matching holder field. Every lookup
   * is required, so a layout without one of these ids throws, and the quoted field name appears in
   * the error message.
   */
  @UiThread
  public DownloadListAdapter$MyViewHolder_ViewBinding(DownloadListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnailIv'", ImageView.class);
    target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mEpisodeCount = Utils.findRequiredViewAsType(source, R.id.episode_count, "field 'mEpisodeCount'", TextView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeftTv'", TextView.class);
    target.mExpires = Utils.findRequiredViewAsType(source, R.id.expires, "field 'mExpires'", TextView.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteIv'", ImageView.class);
    // These two are bound as plain View, with no type check, because the holder declares them as
    // View.
    target.mShowEpisodeIv = Utils.findRequiredView(source, R.id.iv_show_episode, "field 'mShowEpisodeIv'");
    target.mShowEpisodeBtn = Utils.findRequiredView(source, R.id.btn_show_episode, "field 'mShowEpisodeBtn'");
    target.mEpisodeDownloadList = Utils.findRequiredViewAsType(source, R.id.rv_episode_download_list, "field 'mEpisodeDownloadList'", RecyclerView.class);
  }

  /**
   * Clears target before nulling the fields, so a second unbind throws IllegalStateException
   * instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownloadListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.mThumbnailIv = null;
    target.mDownloadIv = null;
    target.mTitleTv = null;
    target.mEpisodeCount = null;
    target.mLeftTv = null;
    target.mExpires = null;
    target.mRoundProgressBar = null;
    target.mDeleteIv = null;
    target.mShowEpisodeIv = null;
    target.mShowEpisodeBtn = null;
    target.mEpisodeDownloadList = null;
  }
}
