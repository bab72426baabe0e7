/*
 * Binds the player fragment's view fields to views found in an inflated layout, and clears them
 * again. The constructor looks up each id under the source view and assigns the result straight to
 * the fragment's field. unbind sets each of those fields back to null and works only once per
 * binding instance.
 */
package com.lorvorio.hbo.fragment.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.MyExoplayerView;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.lorvorio.hbo.widget.RoundProgressBar;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private PlayerFragment target;

  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw, naming the field, if the id is absent or the view has
    // another type.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.exo_player_view, "field 'mPlayerView'", MyExoplayerView.class);
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.mEndLayout = Utils.findRequiredViewAsType(source, R.id.end_layout, "field 'mEndLayout'", ConstraintLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'mSubTitleTv'", TextView.class);
    target.mAdvisoryImage = Utils.findRequiredViewAsType(source, R.id.image_advisory, "field 'mAdvisoryImage'", ImageView.class);
    target.mPlayerDelayTv = Utils.findRequiredViewAsType(source, R.id.tv_player_delay, "field 'mPlayerDelayTv'", TextView.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.rpbar_player_delay, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.mPromptView = Utils.findRequiredView(source, R.id.prompt, "field 'mPromptView'");
    // This is the only optional lookup: if the layout lacks this view, the field is left null
    // instead of failing.
    target.mPositionSeekbarTimeView = Utils.findOptionalViewAsType(source, R.id.exo_position_seekbar, "field 'mPositionSeekbarTimeView'", TextView.class);
    target.pipButton = Utils.findRequiredView(source, R.id.iv_pip, "field 'pipButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer references the fragment.
    this.target = null;

    target.mPlayerView = null;
    target.mMediaRouteButton = null;
    target.mEndLayout = null;
    target.mImageView = null;
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mAdvisoryImage = null;
    target.mPlayerDelayTv = null;
    target.mRoundProgressBar = null;
    target.mPromptView = null;
    target.mPositionSeekbarTimeView = null;
    target.pipButton = null;
  }
}
