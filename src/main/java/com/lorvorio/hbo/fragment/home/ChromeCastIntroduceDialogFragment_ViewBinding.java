/*
 * Adds the cast button and its pulsing background view to the base MessageIconDialogFragment
 * binding. The base constructor binds the inherited fields first. unbind() clears these two fields
 * and then calls super.unbind() for the rest.
 */
package com.lorvorio.hbo.fragment.home;

import android.view.View;

import androidx.annotation.UiThread;

import com.lorvorio.hbo.dialog.MessageIconDialogFragment_ViewBinding;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class ChromeCastIntroduceDialogFragment_ViewBinding extends MessageIconDialogFragment_ViewBinding {
  private ChromeCastIntroduceDialogFragment target2;

  @UiThread
  public ChromeCastIntroduceDialogFragment_ViewBinding(ChromeCastIntroduceDialogFragment target2,
      View source) {
    super(target2, source);
    this.target2 = target2;

    target2.mMediaRouteButton = Utils.findRequiredView(source, R.id.media_route_button, "field 'mMediaRouteButton'");
    target2.mBgAnimationView = Utils.findRequiredView(source, R.id.media_route_button_bg_animation, "field 'mBgAnimationView'");
  }

  @Override
  public void unbind() {
    ChromeCastIntroduceDialogFragment target = this.target2;
    // A repeated unbind() throws here, before super.unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target.mMediaRouteButton = null;
    target.mBgAnimationView = null;

    super.unbind();
  }
}
