/*
 * Assigns LiveTvListFragment's three bound views from the given root view, and unbind clears them
 * again. Binding fails if a required view is missing or has the wrong type.
 */
package com.lorvorio.hbo.fragment.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.MyMediaRouteButton;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class LiveTvListFragment_ViewBinding implements Unbinder {
    private LiveTvListFragment target;

    @UiThread
    public LiveTvListFragment_ViewBinding(LiveTvListFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the exception message when the view cannot be found.
        target.mRvHead = Utils.findRequiredViewAsType(source, R.id.rv_live_head_icon, "field 'mRvHead'", RecyclerView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_live_content, "field 'mRvContent'", RecyclerView.class);
        target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'",
                MyMediaRouteButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveTvListFragment target = this.target;
        // Binding can be cleared only once, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvHead = null;
        target.mRvContent = null;
        target.mMediaRouteButton = null;
    }
}
