/*
 * Binds the views of an up-next dialog. The constructor looks up each required view in the source
 * layout by id and assigns it to the dialog's fields, and unbind later sets those fields back to
 * null.
 */
package com.lorvorio.hbo.cast.expanded;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class ExpandedUpNextDialog_ViewBinding implements Unbinder {
  private ExpandedUpNextDialog target;

  @UiThread
  public ExpandedUpNextDialog_ViewBinding(ExpandedUpNextDialog target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws, naming the field in the message, when the id is
    // missing from source. The AsType variants also cast the view to the given class.
    target.mCloseBtn = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'mImageView'", ImageView.class);
    target.mPlayNextEpisodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_play_nextepisode, "field 'mPlayNextEpisodeBtn'", Button.class);
    target.mShowEipsodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_show_episodes, "field 'mShowEipsodeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandedUpNextDialog target = this.target;
    // A binding can be cleared only once. Because target is set to null first, a second unbind
    // call throws instead of touching the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTitleTv = null;
    target.mImageView = null;
    target.mPlayNextEpisodeBtn = null;
    target.mShowEipsodeBtn = null;
  }
}
