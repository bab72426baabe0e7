/*
 * Confirms logout in a dialog whose layout depends on whether any download is still below
 * completed status, and sends analytics events when it appears and on each button. The caller
 * passes an OnSignOutListener through newInstance. ButterKnife binds the views through the
 * generated binding class, and initData wires both buttons to onClick.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.DownloadDbUtils;

import com.lorvorio.hbo.analytics.eventAction.LogoutConfirmEventAction;
import com.lorvorio.hbo.analytics.eventAction.LogoutPopUpEventAction;
import com.lorvorio.hbo.analytics.eventAction.LogoutStayLoggedinEventAction;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

public class LogoutRemoveDownloadTips extends com.lorvorio.hbo.common.BaseDialogFragment implements View.OnClickListener{

    @BindView(R.id.btn_sign_out)TextView mBtnSignOut;
    @BindView(R.id.btn_cancel)TextView mBtnCancel;
    private OnSignOutListener listener;

    public static LogoutRemoveDownloadTips newInstance(OnSignOutListener listener){
        LogoutRemoveDownloadTips dialog = new LogoutRemoveDownloadTips();
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected int getLayout() {
        // Queries the download database each time a layout is needed; zero unfinished downloads
        // selects the simpler no-download layout.
        int downloadSize = DownloadDbUtils.listStatusBelowCompleted().size();
        if(0== downloadSize) return R.layout.dialog_logout_no_download_tips;
        return R.layout.dialog_logout_remove_download_tips;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sign_out:
                new LogoutConfirmEventAction().sendEvents();
                // With no listener the confirm event is still sent, but the dialog stays open.
                if(null!=listener){
                    listener.onSignOut();
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                new LogoutStayLoggedinEventAction().sendEvents();
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
        mBtnSignOut.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        new LogoutPopUpEventAction().sendEvents();
    }

    public void setListener(OnSignOutListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from the sign-out button, after the confirm event is sent.
     */
    public interface OnSignOutListener{
        void onSignOut();
    }
}
