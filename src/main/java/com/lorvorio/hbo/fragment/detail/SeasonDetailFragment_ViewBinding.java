/*
 * Binds SeasonDetailFragment's views with ButterKnife. Only the left list and the start button are
 * required. The back, add-to-list and share buttons, the right list and blurLayout are optional
 * and may be null. unbind nulls every field and throws if called a second time.
 */
package com.lorvorio.hbo.fragment.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

import io.alterac.blurkit.BlurLayout;

public class SeasonDetailFragment_ViewBinding implements Unbinder {
  private SeasonDetailFragment target;

  @UiThread
  public SeasonDetailFragment_ViewBinding(SeasonDetailFragment target, View source) {
    this.target = target;

    // The left list is bound to the rv_content_play id, the same id MovieDetailFragment uses for
    // its content list.
    target.mLeftRv = Utils.findRequiredViewAsType(source, R.id.rv_content_play, "field 'mLeftRv'", RecyclerView.class);
    target.mBackIv = Utils.findOptionalViewAsType(source, R.id.btn_back, "field 'mBackIv'", ImageView.class);
    // Uses the required lookup without a type argument, so the start button is bound as a plain
    // View of whatever class the layout declares.
    target.mStartBtn = Utils.findRequiredView(source, R.id.btn_start, "field 'mStartBtn'");
    target.mAddListBtn = Utils.findOptionalViewAsType(source, R.id.btn_add_list, "field 'mAddListBtn'", ImageButton.class);
    target.mShareBtn = Utils.findOptionalViewAsType(source, R.id.btn_share, "field 'mShareBtn'", ImageButton.class);
    // The right list is optional, so layouts without rv_right leave mRightRv null.
    target.mRightRv = Utils.findOptionalViewAsType(source, R.id.rv_right, "field 'mRightRv'", RecyclerView.class);
    target.blurLayout = Utils.findOptionalViewAsType(source, R.id.blurLayout, "field 'blurLayout'", BlurLayout.class);
    // Plain findViewById, so mView is simply null when the view id is absent.
    target.mView = source.findViewById(R.id.view);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRv = null;
    target.mBackIv = null;
    target.mStartBtn = null;
    target.mAddListBtn = null;
    target.mShareBtn = null;
    target.mRightRv = null;
    target.blurLayout = null;
    target.mView = null;
  }
}
