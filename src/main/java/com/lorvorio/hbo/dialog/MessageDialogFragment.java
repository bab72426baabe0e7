/*
 * Shows a single-button message dialog. initViews finds the button and the tip text, initData
 * fills the tip from the "message" argument, and a tap goes to an optional View.OnClickListener
 * and then dismisses the dialog. A label set with setButtonText before the view is created
 * replaces the layout's label, and onResume fixes the window width on each resume. Subclasses can
 * swap the layout through getLayout as long as it holds the same ids.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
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

public class MessageDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private TextView tipText;
    private Button confirmButton;
    private String message;
    private View.OnClickListener clickListener;
    private String buttonText;

    public static MessageDialogFragment newInstance(String content){
        MessageDialogFragment demo=new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",content);
        demo.setArguments(bundle);
        return demo;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_message;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the button view itself, and the dialog is dismissed whether or not
        // a listener is set.
        if(clickListener != null){
            clickListener.onClick(v);
        }
        this.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -2 is WRAP_CONTENT, so the dialog is 322 dp wide and its height fits the content.
        int h=-2;
        int w= DeviceUtils2.dp2px(MyApplication.getAppContext(), 322.0F);
        getDialog().getWindow().setLayout(w, h);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        message = bundle.getString("message");
        // initData uses tipText, so it depends on initViews having run first.
        if(!TextUtils.isEmpty(message)) tipText.setText(message);
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        // buttonText is only read here, so calling setButtonText after the view exists has no
        // effect.
        if(!TextUtils.isEmpty(buttonText)) confirmButton.setText(buttonText);
        tipText = view.findViewById(R.id.tv_tip);
    }

    public MessageDialogFragment setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }
}
