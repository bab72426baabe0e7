/*
 * Connects BaseGenreFragment's four views to its fields by id, and releases them again in unbind.
 * The constructor uses ButterKnife's required lookups, which throw if a view is missing or has the
 * wrong type, so the layout must contain back, type, rv_image and rv_text.
 */
package com.lorvorio.hbo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import hk.hbo.hbogo.R;

public class BaseGenreFragment_ViewBinding implements Unbinder {
    private BaseGenreFragment target;

    @UiThread
    public BaseGenreFragment_ViewBinding(BaseGenreFragment target, View source) {
        this.target = target;

        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackIv'", ImageView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeTv'", TextView.class);
        target.mImageRv = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mImageRv'", RecyclerView.class);
        target.mTextRv = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'mTextRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseGenreFragment target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIv = null;
        target.mTypeTv = null;
        target.mImageRv = null;
        target.mTextRv = null;
    }
}
