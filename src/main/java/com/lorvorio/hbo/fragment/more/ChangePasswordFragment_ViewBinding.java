/*
 * Connects ChangePasswordFragment's annotated fields to its views: the constructor finds each of
 * the ten views by ID in source and assigns it to the matching field, and findRequiredViewAsType
 * fails when a view is missing or has another type. The constructor must run before the fragment
 * uses these fields, and unbind releases them.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    private ChangePasswordFragment target;

    @UiThread
    public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtCurrentPwd = Utils.findRequiredViewAsType(source, R.id.et_current_pwd, "field 'mEtCurrentPwd'", EditText.class);
        target.mTvShowCurrentPwd = Utils.findRequiredViewAsType(source, R.id.tv_show_current_pwd, "field 'mTvShowCurrentPwd'", TextView.class);
        target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
        target.mTvShowNewPwd = Utils.findRequiredViewAsType(source, R.id.tv_show_new_pwd, "field 'mTvShowNewPwd'", TextView.class);
        target.mBtnSaveChanges = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'mBtnSaveChanges'", Button.class);
        target.mPwdIcon = Utils.findRequiredViewAsType(source, R.id.iv_current_pwd, "field 'mPwdIcon'", ImageView.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordFragment target = this.target;
        // unbind may run only once, because the first call clears target and any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the references to the destroyed view hierarchy, so the
        // fragment must not touch these views after unbinding.
        target.rootView = null;
        target.mIbBack = null;
        target.mTvTitle = null;
        target.mEtCurrentPwd = null;
        target.mTvShowCurrentPwd = null;
        target.mEtNewPwd = null;
        target.mTvShowNewPwd = null;
        target.mBtnSaveChanges = null;
        target.mPwdIcon = null;
        target.mErrorTextView = null;
    }
}
