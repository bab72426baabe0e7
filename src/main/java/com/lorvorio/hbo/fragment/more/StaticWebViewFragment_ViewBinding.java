/*
 * Binds the fragment's back button, title text and WebView from the inflated view by id, and
 * clears them again on unbind.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class StaticWebViewFragment_ViewBinding implements Unbinder {
    private StaticWebViewFragment target;

    @UiThread
    public StaticWebViewFragment_ViewBinding(StaticWebViewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or the view can't be cast, so a
        // layout missing one of these views fails here rather than later.
        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StaticWebViewFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mWebView = null;
    }
}
