/*
 * Shows a yes/no confirmation popup whose title, body and button labels can be replaced through
 * setTexts before the view is built. initData attaches the dialog as click listener to the
 * background, the close button and both answer buttons, and fills in only the texts that are
 * non-empty. Every click dismisses; yes and no also report to the ContinueWatchListener, and
 * onDismiss reports onDismissed when the dialog closes.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

/**
 * 繼續收看 確認窗
 */
public class ContinueWatchConfirmDialog extends com.lorvorio.hbo.common.BaseDialogFragment<BasePresenter> implements View.OnClickListener {
    /**
     * Null when the system recreates the dialog; onClick and onDismiss then skip it.
     */
    private final ContinueWatchListener listener;
    /**
     * These are applied only in initData; null or empty keeps the layout's text, and values set
     * after the view is built are not shown.
     */
    private String title;
    private String body;
    private String yesText;
    private String noText;

    public ContinueWatchConfirmDialog() {
        this(null);
    }

    public ContinueWatchConfirmDialog(ContinueWatchListener l) {
        listener = l;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_remove_from_row;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        findViewById(R.id.continue_popup_background_root).setOnClickListener(this);
        findViewById(R.id.continue_popup_close).setOnClickListener(this);
        findViewById(R.id.remove_from_row_yes_btn).setOnClickListener(this);
        findViewById(R.id.remove_from_row_no_btn).setOnClickListener(this);
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.remove_from_row_title)).setText(title);
        if (!TextUtils.isEmpty(body))
            ((TextView) findViewById(R.id.remove_from_row_body)).setText(body);
        if (!TextUtils.isEmpty(yesText))
            ((TextView) findViewById(R.id.remove_from_row_yes_btn)).setText(yesText);
        if (!TextUtils.isEmpty(noText))
            ((TextView) findViewById(R.id.remove_from_row_no_btn)).setText(noText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_from_row_no_btn:
                if (listener != null) listener.onNoClicked();
                break;
            case R.id.remove_from_row_yes_btn:
                if (listener != null) listener.onYesClicked();
                break;
            // Background and close taps dismiss without a yes or no callback, leaving onDismissed
            // from onDismiss as the only report.
            case R.id.continue_popup_background_root:
            case R.id.continue_popup_close:
                break;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs after yes, no, close and background alike, so a listener acting on yes gets
        // onYesClicked first and onDismissed after it.
        if (listener != null) listener.onDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume: the window is made transparent, stretched to full size and
        // given the alpha animation style directly. useWindowAnimations below reports false to the
        // base class.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.animate_alpha_window);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.animate_alpha_window;
    }

    @Override
    public boolean useWindowAnimations() {
        return false;
    }

    /**
     * Returns this so it can be chained after construction; it must be called before the view is
     * built to take effect.
     */
    public ContinueWatchConfirmDialog setTexts(String title, String body, String yesText, String noText) {
        this.title = title;
        this.body = body;
        this.yesText = yesText;
        this.noText = noText;
        return this;
    }

    public interface ContinueWatchListener {
        void onDismissed();

        void onNoClicked();

        void onYesClicked();
    }
}
