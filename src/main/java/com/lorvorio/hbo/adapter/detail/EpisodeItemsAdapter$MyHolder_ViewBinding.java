/*
 * Wires the views of an episode row into the fields of EpisodeItemsAdapter.MyHolder and later
 * releases them. The constructor fills every field from the inflated row, and unbind clears them
 * again; unbind can succeed only once per instance.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class EpisodeItemsAdapter$MyHolder_ViewBinding implements Unbinder {
   /**
    * Holder being bound. unbind sets it to null, and that is how a second unbind is detected.
    */
   private EpisodeItemsAdapter.MyHolder target;

   @UiThread
   public EpisodeItemsAdapter$MyHolder_ViewBinding(EpisodeItemsAdapter.MyHolder target, View source) {
      this.target = target;
      // Required lookups throw when the id is absent or the view has another type. Every layout
      // used for this holder must therefore contain image, duration, title, download,
      // download_click, synopsis and root.
      target.mImageIv = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageIv'", ImageView.class);
      // Optional lookups leave the field null when the layout lacks the id. pb_progress, rb, more
      // and format may be missing, which is why the adapter null-checks those four fields.
      target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
      target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDurationTv'", TextView.class);
      target.mRatingBar = Utils.findOptionalViewAsType(source, R.id.rb, "field 'mRatingBar'", CustomerRatingBar.class);
      target.mMoreTv = Utils.findOptionalViewAsType(source, R.id.more, "field 'mMoreTv'", TextView.class);
      target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
      target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownloadIv'", ImageView.class);
      target.mClickView = Utils.findRequiredView(source, R.id.download_click, "field 'mClickView'");
      target.mSynopsisTv = Utils.findRequiredViewAsType(source, R.id.synopsis, "field 'mSynopsisTv'", TextView.class);
      target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
      target.mFormat = Utils.findOptionalViewAsType(source, R.id.format, "field 'mFormat'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      EpisodeItemsAdapter.MyHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleared before the fields, so a repeated call reaches the exception above instead of
      // nulling the fields again.
      this.target = null;

      target.mImageIv = null;
      target.mProgressBar = null;
      target.mDurationTv = null;
      target.mRatingBar = null;
      target.mMoreTv = null;
      target.mTitleTv = null;
      target.mDownloadIv = null;
      target.mClickView = null;
      target.mSynopsisTv = null;
      target.mRoot = null;
      target.mFormat = null;
   }
}
