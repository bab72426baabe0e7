/*
 * A dialog with one okay button that reports through OkayListener. Tapping the button or pressing
 * back dismisses it and then calls onOkay, but only when a listener has been set. Without a
 * listener the button does nothing and back is still consumed, so neither can close the dialog.
 * The window is set to full width with wrapped height on each resume, and the key listener is
 * attached at the same time.
 */
package com.lorvorio.hbo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import hk.hbo.hbogo.R;

public class YearLimitDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button okayButton;

    private OkayListener okayListener;

    /**
     * Interface passing events back to where the dialog was initiated.
     */
    public interface OkayListener {
        void onOkay();
    }

    public static YearLimitDialogFragment newInstance() {
        YearLimitDialogFragment dialog = new YearLimitDialogFragment();
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_year_limit;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before onOkay runs, so the listener sees it already closing.
        if (okayListener != null) {
            dismiss();
            okayListener.onOkay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Back on ACTION_DOWN is always consumed, even when no listener is set, so the default
            // back handling never runs.
            dialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (okayListener != null) {
                        dismiss();
                        okayListener.onOkay();
                    }
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * This takes an OkayListener rather than a view click listener; it must be set for the button
     * or back key to do anything.
     */
    public void setOnClickListener(OkayListener okayListener) {
        this.okayListener = okayListener;
    }

    @Override
    protected void initListeners() {
        // okayButton is assigned in initViews, so this assumes the base class calls initViews
        // before initListeners.
        okayButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        okayButton = (Button) view.findViewById(R.id.btn_okay);
    }
}
