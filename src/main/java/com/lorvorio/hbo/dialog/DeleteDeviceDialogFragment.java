/*
 * Shows the dialog_delete_device layout with a confirm and a not-now button. The
 * BaseDialogFragment in this package inflates it and calls initViews, which finds the buttons,
 * before initListeners attaches this fragment to them. Every click is forwarded unchanged to the
 * listener from setOnItemClickListener, which tells the buttons apart by id. The fragment never
 * dismisses itself.
 */
package com.lorvorio.hbo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;

public class DeleteDeviceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button confirmButton;
    private Button notNowButton;
    private View.OnClickListener clickListener;


    @Override
    protected int getLayout() {
        return R.layout.dialog_delete_device;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing. The listener is held only in a field and is not
        // restored if the system recreates the fragment.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        int width;
        // Fixes the width at 400 dp on tablets and 322 dp otherwise, converted by
        // DeviceUtils2.dp2px, with the height following the content. The width is reapplied on
        // every resume.
        if(DeviceUtils2.isTablet()) {
            width = DeviceUtils2.dp2px(MyApplication.getAppContext(), 400.0F);
        }else {
            width = DeviceUtils2.dp2px(MyApplication.getAppContext(), 322.0F);
        }
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        notNowButton = view.findViewById(R.id.btn_not_now);
    }
}
