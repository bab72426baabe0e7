/*
 * Binds the system information screen's back icon, title, share button and list from the inflated
 * view by id, and nulls them again on unbind.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class SystemInformationFragment_ViewBinding implements Unbinder {
    private SystemInformationFragment target;

    @UiThread
    public SystemInformationFragment_ViewBinding(SystemInformationFragment target, View source) {
        this.target = target;

        // The field is typed as ImageView, so an ImageButton or any other ImageView subclass with
        // this id passes the check. A missing view or a view of another type throws.
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBackIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mImageView'", ImageButton.class);
        target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'mInfoRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemInformationFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIv = null;
        target.mTitleTv = null;
        target.mImageView = null;
        target.mInfoRv = null;
    }
}
