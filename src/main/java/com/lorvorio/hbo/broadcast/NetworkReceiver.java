/*
 * Broadcast receiver that, on each broadcast, checks whether the network is available and passes
 * the result to an optional listener. It then asks the application's download agency to check
 * whether downloads should continue or start.
 */
package com.lorvorio.hbo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvorio.hbo.common.MyApplication;

import listener.NetworkStateListener;

import app.util.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * May be null, in which case onReceive skips the listener call and does nothing else
     * differently.
     */
    private NetworkStateListener callback;

    public NetworkReceiver(NetworkStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

        if (null != callback) {
            callback.onNetworkStateChanged(isNetworkAvailable);
        }

        // Runs after the listener check, so downloads are re-checked on every broadcast, with or
        // without a callback.
        MyApplication.getDownloadInitiator().getDownloadAgency()
                .checkContinueStartDownloads(true);
    }
}
