/*
 * Fills the view fields of a DetailImageAdapter.MyHolder from its inflated item view, and clears
 * them again on unbind. The constructor looks up each view by id in source. Required lookups fail
 * with the quoted field description when the view is missing or has the wrong type. Optional
 * lookups and plain findViewById calls leave the field null instead. unbind may run once, after
 * which the holder no longer references any of these views.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import eightbitlab.com.blurview.BlurView;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class DetailImageAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null so that a second call can be detected.
   */
  private DetailImageAdapter.MyHolder target;

  @UiThread
  public DetailImageAdapter$MyHolder_ViewBinding(DetailImageAdapter.MyHolder target, View source) {
    this.target = target;

    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'mPlayIv'", ImageView.class);
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'mImageIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
    // findRequiredView returns a plain View, so these two fields are checked only for presence,
    // not for a narrower type.
    target.playFromBeginningBtn = Utils.findRequiredView(source, R.id.btn_play_from_beginning, "field 'playFromBeginningBtn'");
    target.removeFromRowBtn = Utils.findRequiredView(source, R.id.btn_remove_from_row, "field 'removeFromRowBtn'");
    // These five fields use findViewById directly, so a layout without the id leaves them null;
    // DetailImageAdapter null-checks each of them before use.
    target.detailLine1 = source.findViewById(R.id.detail_line1);
    target.detailLine2 = source.findViewById(R.id.detail_line2);
    target.playFromBeginAndRemoveRowLayout = source.findViewById(R.id.play_from_begin_and_remove_row_layout);
    target.mBackIv = source.findViewById(R.id.btn_back);
    target.mShareBtn = source.findViewById(R.id.btn_share);
    // Optional lookup: mAddIb stays null when the layout has no add-list button, and the adapter
    // skips it in that case.
    target.mAddIb = Utils.findOptionalViewAsType(source, R.id.btn_add_list, "field 'mAddIb'", ImageButton.class);
    target.playingContentLayout = Utils.findRequiredViewAsType(source, R.id.playing_content_layout, "field 'playingContentLayout'", RelativeLayout.class);
    target.mBlurLayout = Utils.findRequiredViewAsType(source, R.id.content_blurLayout, "field 'mBlurLayout'", BlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailImageAdapter.MyHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayIv = null;
    target.mImageIv = null;
    target.mProgressBar = null;
    target.playFromBeginningBtn = null;
    target.removeFromRowBtn = null;
    target.detailLine1 = null;
    target.detailLine2 = null;
    target.playFromBeginAndRemoveRowLayout = null;
    target.mBackIv = null;
    target.mShareBtn = null;
    target.mAddIb = null;
    target.playingContentLayout = null;
    target.mBlurLayout = null;
  }
}
