/*
 * Binds the views of a LoginGuestActivity layout to the activity's fields, and later clears those
 * fields again. The constructor looks up each view by id under the given root view and assigns it
 * to the matching field. unbind() reverses this by nulling the same fields. The two steps share
 * the target reference: it is set on construction and nulled on the first unbind(), so a second
 * unbind() throws.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class LoginGuestActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null once unbind() has run, which marks the bindings as
   * cleared.
   */
  private LoginGuestActivity target;

  @UiThread
  public LoginGuestActivity_ViewBinding(LoginGuestActivity target, View source) {
    this.target = target;

    // Every lookup here is required: if the layout lacks the id, or the view is not of the given
    // class, ButterKnife's Utils throws, and the quoted field name appears in that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mTvShowPwd = Utils.findRequiredViewAsType(source, R.id.tv_show_pwd, "field 'mTvShowPwd'", TextView.class);
    target.mTvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'mTvForget'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'mTvCreate'", TextView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTextView'", TextView.class);
    // mView and mLayoutBottom are fetched as plain View, so no type check is made for them.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_text_bottom, "field 'mLayoutBottom'");
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginGuestActivity target = this.target;
    // A repeated unbind() fails here instead of passing quietly, because the first call left
    // target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind() call stops at the check above.
    this.target = null;

    // After this point any activity code that reads these fields gets null, not a stale view.
    target.rootView = null;
    target.mBottomLayout = null;
    target.mTvTitle = null;
    target.mIbBack = null;
    target.mEtEmail = null;
    target.mEtPwd = null;
    target.mTvShowPwd = null;
    target.mTvForget = null;
    target.mTvHint = null;
    target.mBtnSignIn = null;
    target.mTvCreate = null;
    target.mTvNotice = null;
    target.mTextView = null;
    target.mView = null;
    target.mLayoutBottom = null;
    target.mTvHelp = null;
  }
}
