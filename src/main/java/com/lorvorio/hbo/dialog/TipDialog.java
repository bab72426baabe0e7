/*
 * A plain modal dialog that shows a title and a description from the play-tips layout and has one
 * OK button that reports back through ConfirmListener. The dialog cannot be cancelled, so the OK
 * button is the only way to close it, and pressing it passes the stored confirmed flag to
 * onConfirm before dismissing. setContent fills the text views only once onCreate has bound them,
 * so text set before the first show is dropped while the flag is kept.
 */
package com.lorvorio.hbo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import hk.hbo.hbogo.R;

public class TipDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.btn_ok)
    Button mOkBtn;

    private Context context;
    private ConfirmListener listener;
    private boolean confirmed;

    public TipDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The text views are null until onCreate binds them, so here only the flag is always stored;
     * call this after the dialog is shown for the title and description to appear.
     */
    public void setContent(String title, String desc, boolean confirmed) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        if (mDescTv != null) {
            mDescTv.setText(desc);
        }
        this.confirmed = confirmed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is set on the window, otherwise Android
        // throws, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = View.inflate(context, R.layout.dialog_play_tips, null);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(parentView);
            // A no-arg ColorDrawable is transparent, so only the inflated layout's own background
            // is drawn across the full-screen window.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ButterKnife.bind(this, parentView);
        setCanceledOnTouchOutside(false);
        // With back and outside taps both disabled, onOkClicked is the only path that closes the
        // dialog.
        setCancelable(false);
        mOkBtn.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View v) {
        // The listener is called without a null check, so a non-null listener must be passed to
        // the constructor; it runs before dismiss.
        listener.onConfirm(confirmed);
        dismiss();
    }

    public interface ConfirmListener {

        void onConfirm(boolean refresh);
    }
}
