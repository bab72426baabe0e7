/*
 * Binds the views of a DownloadListFragment layout into that fragment's fields, and clears them
 * again. The constructor looks up each view by resource id under the given root view and assigns
 * it to the matching field. unbind() sets every one of those fields back to null and drops the
 * link to the fragment. A binder serves one bind and one unbind: a second unbind() throws
 * IllegalStateException.
 */
package com.lorvorio.hbo.fragment.downloads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.MyMediaRouteButton;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DownloadListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private DownloadListFragment target;

  @UiThread
  public DownloadListFragment_ViewBinding(DownloadListFragment target, View source) {
    this.target = target;

    // Required lookups fail with an exception whose message includes the quoted field description
    // when the id is missing, or, for the typed lookups, when the view is of another type. The
    // layout must therefore contain every id used here except the media route button.
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContainer'", ConstraintLayout.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'mRecommendRv'", RecyclerView.class);
    target.mDownloadRv = Utils.findRequiredViewAsType(source, R.id.download_recyclerview, "field 'mDownloadRv'", RecyclerView.class);
    target.mDownloadContainer = Utils.findRequiredView(source, R.id.download_container, "field 'mDownloadContainer'");
    target.mDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mDownloadCountTv'", TextView.class);
    target.mSignInBtn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mSignInBtn'", Button.class);
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditTv'", TextView.class);
    target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDoneTv'", TextView.class);
    target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.iv_popular_more, "field 'mMoreIv'", ImageView.class);
    target.mPopularDownloadsGroup = Utils.findRequiredViewAsType(source, R.id.popular_downloads_group, "field 'mPopularDownloadsGroup'", Group.class);
    target.mMoreDownlaodBtn = Utils.findRequiredViewAsType(source, R.id.btn_download_more, "field 'mMoreDownlaodBtn'", Button.class);
    // Optional lookup: if the layout has no media_route_button, the field is left null instead of
    // failing, so code using mMediaRouteButton must allow for null.
    target.mMediaRouteButton = Utils.findOptionalViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.downloadCountLayout = Utils.findRequiredView(source, R.id.download_count_layout, "field 'downloadCountLayout'");
    target.mDownloadOnThisDeviceTvValue = Utils.findRequiredViewAsType(source, R.id.download_count_downloaded_on_this_device_value, "field 'mDownloadOnThisDeviceTvValue'", TextView.class);
    target.mDownloadOnOtherDeviceTvValue = Utils.findRequiredViewAsType(source, R.id.download_count_downloaded_on_other_devices_value, "field 'mDownloadOnOtherDeviceTvValue'", TextView.class);
    target.mTotalDownloadRemainingTvValue = Utils.findRequiredViewAsType(source, R.id.download_count_total_downloads_remaining_value, "field 'mTotalDownloadRemainingTvValue'", TextView.class);
    target.mClearInSettingTv = Utils.findRequiredViewAsType(source, R.id.download_count_to_clear_in_settings, "field 'mClearInSettingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields makes any later unbind() stop at the check
    // above.
    this.target = null;

    // Nulling every bound field leaves the fragment with no references to views of this layout
    // after unbinding.
    target.mEmptyContainer = null;
    target.mRecommendRv = null;
    target.mDownloadRv = null;
    target.mDownloadContainer = null;
    target.mDownloadCountTv = null;
    target.mSignInBtn = null;
    target.mEditTv = null;
    target.mDoneTv = null;
    target.mMoreIv = null;
    target.mPopularDownloadsGroup = null;
    target.mMoreDownlaodBtn = null;
    target.mMediaRouteButton = null;
    target.downloadCountLayout = null;
    target.mDownloadOnThisDeviceTvValue = null;
    target.mDownloadOnOtherDeviceTvValue = null;
    target.mTotalDownloadRemainingTvValue = null;
    target.mClearInSettingTv = null;
  }
}
