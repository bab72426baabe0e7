/*
 * Shows a DRM message dialog with a confirm button and a need-help link, and reports either tap to
 * an optional ActionListener. The text arrives through the "message" argument set by newInstance,
 * and setListener must be called before a tap for the callbacks to fire. initViews looks up the
 * three views that initListeners and initData then use, and onResume fixes the window width each
 * time the dialog resumes.
 */
package com.lorvorio.hbo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DeviceUtils2;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

public class DrmMessageDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private TextView tipText;
    private Button confirmButton;
    private TextView  needHelpText;
    private String message;
    private ActionListener listener;

    public static DrmMessageDialogFragment newInstance(String content){
        DrmMessageDialogFragment demo=new DrmMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",content);
        demo.setArguments(bundle);
        return demo;
    }

    @Override
    protected int getLayout() {
        return R.layout.drm_dialog_message;
    }

    @Override
    public void onClick(View v) {
        // Confirm notifies and then dismisses; need help only notifies and leaves the dialog open,
        // so the listener decides whether to close it.
        switch (v.getId()){
            case R.id.btn_confirm:
                if(null!=listener) listener.onConfirm();
                this.dismiss();
                break;
            case R.id.tv_need_help:
                if(null!=listener) listener.onNeedHelp();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content while the
        // width is fixed at 322 dp converted to pixels.
        int h=-2;
        int w= DeviceUtils2.dp2px(MyApplication.getAppContext(), 322.0F);
        getDialog().getWindow().setLayout(w, h);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        message = bundle.getString("message");
        // An empty or missing message leaves the layout's own tip text in place.
        if(!TextUtils.isEmpty(message)) tipText.setText(message);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        needHelpText.setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        needHelpText = view.findViewById(R.id.tv_need_help);
        tipText = view.findViewById(R.id.tv_tip);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener{
        void onConfirm();
        void onNeedHelp();
    }
}
