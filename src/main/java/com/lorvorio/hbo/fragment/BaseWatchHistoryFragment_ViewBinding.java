/*
 * Connects BaseWatchHistoryFragment's eight views to its fields by id, and releases them in
 * unbind. Required lookups throw if a view is missing or has the wrong type; only tv_edit is
 * looked up as optional, which leaves mEditTv null when the layout lacks it. unbind clears target
 * first, so a second call throws.
 */
package com.lorvorio.hbo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class BaseWatchHistoryFragment_ViewBinding implements Unbinder {
    private BaseWatchHistoryFragment target;

    @UiThread
    public BaseWatchHistoryFragment_ViewBinding(
            BaseWatchHistoryFragment target, View source) {
        this.target = target;

        // Each lookup also checks the view against the given class, and the quoted field name
        // appears in the error message if the check fails.
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackIv'", ImageView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeTv'", TextView.class);
        target.mRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRecyclerView'", RecyclerView.class);
        // Optional lookup: layouts for this fragment may leave this view out, so code that uses
        // mEditTv must handle null.
        target.mEditTv = Utils.findOptionalViewAsType(source, R.id.tv_edit, "field 'mEditTv'", TextView.class);
        target.mEmptyLayout =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.layout_empty,
                        "field 'mEmptyLayout'",
                        ConstraintLayout.class);
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", Button.class);
        target.mGoFindWatchBtn =
                Utils.findRequiredViewAsType(source, R.id.btn_go_find_watch, "field 'mGoFindWatchBtn'", Button.class);
        target.mSelectAllTv = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mSelectAllTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseWatchHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call fails at once instead of
        // clearing the fields a second time.
        this.target = null;

        target.mBackIv = null;
        target.mTypeTv = null;
        target.mRecyclerView = null;
        target.mEditTv = null;
        target.mEmptyLayout = null;
        target.mDeleteBtn = null;
        target.mGoFindWatchBtn = null;
        target.mSelectAllTv = null;
    }
}
