/*
 * A message dialog with a confirm button and a "need help" link, set up through chained setters
 * that each return the dialog. newInstance stores the message in the arguments, and
 * setSecondButtonMessage adds the link text to that same Bundle. initData reads both, along with
 * allCaps, when the views are built, so the setters must run before the dialog is shown. Confirm
 * notifies the action listener and then dismisses the dialog; the help link only notifies, leaving
 * the dialog open. Every dismissal, including the one from confirm, also triggers the optional
 * dismiss listener.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;

/**
 * Dialog with a message, a confirm button and a help link.
 */
public class WrongPlayStoreDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tipText;

    private TextView needHelpText;

    private Button confirmButton;

    private ActionListener actionListener;

    private DismissListener dismissListener;

    /**
     * allCaps is read only in initData, so changing it after the views are set up has no effect.
     */
    public boolean allCaps = false;

    /**
     * Interface passing events back to where the dialog was initiated.
     */
    public interface ActionListener {
        void onNeedHelp();
        void onConfirm();
    }

    public static WrongPlayStoreDialog newInstance(String message) {
        WrongPlayStoreDialog fragment = new WrongPlayStoreDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.wrong_play_store_dialog_message;
    }

    @Override
    public void onClick(View view) {
        // Both action callbacks are optional. Without an action listener, confirm still closes the
        // dialog and the help link does nothing.
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (null != actionListener) {
                    actionListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_need_help:
                if (null != actionListener) {
                    actionListener.onNeedHelp();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs for every dismissal, including the one in onClick after confirm, so the
        // dismiss listener fires after onConfirm.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // set dialog width to be 322dp here
        int width = DeviceUtils2.dpToPx(MyApplication.getAppContext(), 322.0F);
        // This runs on every resume, once the dialog's window exists, and pins the width while the
        // height wraps the content.
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews(View view) {
        // initListeners uses these views, so it relies on the base class calling initViews first.
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        needHelpText = (TextView) view.findViewById(R.id.tv_need_help);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        needHelpText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String message = getArguments().getString("message");
        // Both keys are optional; a null or empty value leaves the layout's default text in place.
        String buttonMessage = getArguments().getString("SECOND_BUTTON_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            tipText.setText(message);
        }
        if (!TextUtils.isEmpty(buttonMessage)) {
            needHelpText.setText(buttonMessage);
        }
        if (allCaps) {
            needHelpText.setAllCaps(true);
        }
    }

    public WrongPlayStoreDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public WrongPlayStoreDialog setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * This writes into the Bundle created by newInstance, so the instance must come from
     * newInstance, and the call must come before initData reads the key.
     */
    public WrongPlayStoreDialog setSecondButtonMessage(String message) {
        Bundle bundle = getArguments();
        bundle.putString("SECOND_BUTTON_MESSAGE", message);
        setArguments(bundle);
        return this;
    }

    public WrongPlayStoreDialog setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    /**
     * Wraps setCancelable so it can be chained with the other setters.
     */
    public WrongPlayStoreDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
