/*
 * A MessageDialogFragment variant that only swaps in a download-limit layout; its text, button and
 * sizing come from the parent.
 */
package com.lorvorio.hbo.dialog;

import android.os.Bundle;

import hk.hbo.hbogo.R;

public class DownloadLimitExceededDialog extends MessageDialogFragment {

    /**
     * Uses the parent's "message" argument key.
     */
    public static DownloadLimitExceededDialog newInstance2(String content) {
        DownloadLimitExceededDialog demo = new DownloadLimitExceededDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", content);
        demo.setArguments(bundle);
        return demo;
    }

    @Override
    protected int getLayout() {
        return R.layout.download_limit_exceeded;
    }
}
