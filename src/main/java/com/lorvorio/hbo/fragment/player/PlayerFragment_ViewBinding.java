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

import f.a_2;

import hk.hbo.hbogo.R;

/**
 * Binds PlayerFragment's view fields from the layout passed as source and clears them again in
 * unbind. Each instance serves one target, once.
 */
public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    // Kept so unbind can reach the fields. Null here means the bindings were already cleared.
    this.target = target;

    target.mPlayerView = a_2.d(source, R.id.exo_player_view, "field 'mPlayerView'", MyExoplayerView.class);
    target.mMediaRouteButton = a_2.d(source, R.id.media_route_button, "field 'mMediaRouteButton'", MyMediaRouteButton.class);
    target.mEndLayout = a_2.d(source, R.id.end_layout, "field 'mEndLayout'", ConstraintLayout.class);
    target.mImageView = a_2.d(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mTitleTv = a_2.d(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = a_2.d(source, R.id.tv_subTitle, "field 'mSubTitleTv'", TextView.class);
    target.mAdvisoryImage = a_2.d(source, R.id.image_advisory, "field 'mAdvisoryImage'", ImageView.class);
    target.mPlayerDelayTv = a_2.d(source, R.id.tv_player_delay, "field 'mPlayerDelayTv'", TextView.class);
    target.mRoundProgressBar = a_2.d(source, R.id.rpbar_player_delay, "field 'mRoundProgressBar'", RoundProgressBar.class);
    target.mPromptView = a_2.c(source, R.id.prompt, "field 'mPromptView'");
    target.mPositionSeekbarTimeView = a_2.b(source, R.id.exo_position_seekbar, "field 'mPositionSeekbarTimeView'", TextView.class);
    target.pipButton = a_2.c(source, R.id.iv_pip, "field 'pipButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // Unbinding is allowed only once; a second call throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view hierarchy be collected while the fragment object
    // lives on.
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
