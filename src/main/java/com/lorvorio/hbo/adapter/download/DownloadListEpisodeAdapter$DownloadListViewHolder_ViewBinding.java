/*
 * Binds the seven views of a download-list row holder by resource ID and clears them again. The
 * constructor looks each view up in the inflated row and assigns it straight into the holder's
 * package-visible fields, failing if an ID is missing or has the wrong type. unbind() must run at
 * most once after construction.
 */
package com.lorvorio.hbo.adapter.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.RoundProgressBar;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DownloadListEpisodeAdapter$DownloadListViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by unbind() so a second call can be detected.
     */
    private DownloadListEpisodeAdapter.DownloadListViewHolder target;

    @UiThread
    public DownloadListEpisodeAdapter$DownloadListViewHolder_ViewBinding(DownloadListEpisodeAdapter.DownloadListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent or is not of the given class, so a layout change
        // that drops or retypes one of these views fails here and not later on a null view.
        target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnailIv'", ImageView.class);
        target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeftTv'", TextView.class);
        target.mExpires = Utils.findRequiredViewAsType(source, R.id.expires, "field 'mExpires'", TextView.class);
        target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRoundProgressBar'", RoundProgressBar.class);
        target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadListEpisodeAdapter.DownloadListViewHolder target = this.target;
        // Calling unbind() twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThumbnailIv = null;
        target.mDownloadIv = null;
        target.mTitleTv = null;
        target.mLeftTv = null;
        target.mExpires = null;
        target.mRoundProgressBar = null;
        target.mDeleteIv = null;
    }
}
