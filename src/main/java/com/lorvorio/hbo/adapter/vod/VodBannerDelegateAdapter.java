/*
 * Reuses the home banner row unchanged on the Vod screen, passing the context and click callback
 * straight to the parent.
 */
package com.lorvorio.hbo.adapter.vod;

import android.content.Context;

import com.lorvorio.hbo.adapter.home.HomeBannerDelegateAdapter;

import callback.ItemClickCallback;

public class VodBannerDelegateAdapter extends HomeBannerDelegateAdapter {

    public VodBannerDelegateAdapter(Context context, ItemClickCallback listener) {
        super(context, listener);
    }
}
