/*
 * Binds DeeplinkNoEmailFragment's back button, title and WebView fields to the views with matching
 * ids in source. Butter Knife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind sets all three fields and the stored target to null. A second unbind call
 * throws IllegalStateException because the target is already gone.
 */
package com.lorvorio.hbo.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class DeeplinkNoEmailFragment_ViewBinding implements Unbinder {
    private DeeplinkNoEmailFragment target;

    @UiThread
    public DeeplinkNoEmailFragment_ViewBinding(DeeplinkNoEmailFragment target, View source) {
        this.target = target;

        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeeplinkNoEmailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mWebView = null;
    }
}
