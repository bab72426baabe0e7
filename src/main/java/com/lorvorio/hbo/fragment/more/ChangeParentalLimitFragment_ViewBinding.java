/*
 * Binds the fragment's four view fields from an inflated layout and clears them again. The back
 * button, title and grid are required lookups that fail when missing. The save button is optional
 * and stays null when the layout lacks it, which the fragment checks before using it.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class ChangeParentalLimitFragment_ViewBinding implements Unbinder {
    private ChangeParentalLimitFragment target;

    @UiThread
    public ChangeParentalLimitFragment_ViewBinding(ChangeParentalLimitFragment target, View source) {
        this.target = target;

        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        // This is null for layouts without a save button, and the fragment then saves on every
        // level tap.
        target.mBtnSaveChanges = Utils.findOptionalViewAsType(source, R.id.btn_save_changes, "field 'mBtnSaveChanges'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeParentalLimitFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mRvContent = null;
        target.mBtnSaveChanges = null;
    }
}
