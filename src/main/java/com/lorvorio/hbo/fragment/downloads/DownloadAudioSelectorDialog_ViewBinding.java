/*
 * Binds the dialog's four view fields to views found by id inside the given source view, and
 * clears them again on unbind. The constructor must run before the dialog touches these fields,
 * and unbind may run only once per binding.
 */
package com.lorvorio.hbo.fragment.downloads;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DownloadAudioSelectorDialog_ViewBinding implements Unbinder {
    private DownloadAudioSelectorDialog target;

    @UiThread
    public DownloadAudioSelectorDialog_ViewBinding(DownloadAudioSelectorDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent from the layout or its view has a
        // different type, so a layout change that drops one of these ids fails here.
        target.mTvAudioSelectorContent = Utils.findRequiredViewAsType(source, R.id.tv_audio_selector_content, "field 'mTvAudioSelectorContent'", TextView.class);
        target.mRvAudioSelector = Utils.findRequiredViewAsType(source, R.id.rv_audio_selector, "field 'mRvAudioSelector'", RecyclerView.class);
        target.mBtnStartDownload = Utils.findRequiredViewAsType(source, R.id.btn_start_download, "field 'mBtnStartDownload'", Button.class);
        target.mBtnCancelDownload = Utils.findRequiredViewAsType(source, R.id.btn_cancel_download, "field 'mBtnCancelDownload'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadAudioSelectorDialog target = this.target;
        // A second unbind throws, because the target reference is cleared before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the dialog must not use them after unbind.
        target.mTvAudioSelectorContent = null;
        target.mRvAudioSelector = null;
        target.mBtnStartDownload = null;
        target.mBtnCancelDownload = null;
    }
}
