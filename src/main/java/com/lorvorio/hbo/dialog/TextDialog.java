/*
 * Shows a two-button text dialog. newInstance puts the title, content and both button labels into
 * the arguments Bundle under TITLE, CONTENT, LEFT and RIGHT, and initViews reads them back into
 * the views. The two click listeners are kept in fields, and each button calls its own listener
 * when set and then dismisses.
 */
package com.lorvorio.hbo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

public class TextDialog extends BaseDialogFragment {

  @BindView(R.id.dialog_title)
  TextView mDialogTitle;
  @BindView(R.id.dialog_content)
  TextView mDialogContent;
  @BindView(R.id.button_right)
  TextView mButtonRight;
  @BindView(R.id.button_left)
  TextView mButtonLeft;

  /**
   * Kept in fields, not the Bundle; either may be null, and a null listener still closes the
   * dialog.
   */
  private TextDialogListener leftListener;
  private TextDialogListener rightListener;

  public static TextDialog newInstance(String title, String content, String btnLeft,
      String btnRight, TextDialogListener leftListener, TextDialogListener rightListener) {
    TextDialog fragment = new TextDialog();
    Bundle bundle = new Bundle();
    bundle.putString("TITLE", title);
    bundle.putString("CONTENT", content);
    bundle.putString("LEFT", btnLeft);
    bundle.putString("RIGHT", btnRight);
    fragment.setArguments(bundle);
    fragment.setListeners(leftListener, rightListener);
    return fragment;
  }

  private void setListeners(TextDialogListener leftListener, TextDialogListener rightListener) {
    this.leftListener = leftListener;
    this.rightListener = rightListener;
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_text;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData() {

    mButtonLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (leftListener != null) {
          leftListener.onClick2();
        }
        dismiss();
      }
    });

    mButtonRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (rightListener != null) {
          rightListener.onClick2();
        }
        dismiss();
      }
    });
  }

  @Override
  protected void initViews() {

    // Reads the keys newInstance wrote; a missing key yields null text, which shows as empty.
    Bundle bundle = getArguments();
    mDialogTitle.setText(bundle.getString("TITLE"));
    mDialogContent.setText(bundle.getString("CONTENT"));
    mButtonLeft.setText(bundle.getString("LEFT"));
    mButtonRight.setText(bundle.getString("RIGHT"));

  }

  /**
   * One callback per button; which button fired is known only by which instance was passed in.
   */
  public interface TextDialogListener {
    void onClick2();
  }
}
