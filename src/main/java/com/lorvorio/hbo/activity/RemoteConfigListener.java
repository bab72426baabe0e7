/*
 * Finishes the chain started by FetchRemoteConfigTask. Whether the fetch succeeded or failed, the
 * task result is never read, and the product list goes to BillingActivity.showSkuList.
 */
package com.lorvorio.hbo.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteConfigListener implements OnCompleteListener<Boolean> {
    final FetchRemoteConfigTask fetchTask;

    RemoteConfigListener(FetchRemoteConfigTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        fetchTask.activity.showSkuList(fetchTask.billingResult, fetchTask.purchases);
    }
}
