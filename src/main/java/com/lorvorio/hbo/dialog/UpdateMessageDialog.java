/*
 * The two-button message version of the update prompt, built on Message2VerticalBtnDialogFragment.
 * newInstance stores the message, both button labels and the force flag in the arguments, and
 * setCallback turns the callback into the parent's button listener. Button 1 starts the update,
 * and button 2 continues without updating using the objects from setData. In a forced update
 * button 2 is hidden, and the back key reports onDismissed and closes the dialog.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

import listener.UpdateCallback;

public class UpdateMessageDialog extends Message2VerticalBtnDialogFragment {

    private ProfileResp profile;
    private GeogBean geog;
    private ContentBean content;
    private UpdateCallback callback;

    public static UpdateMessageDialog newInstance(String message, String btn1Text, String btn2Text, boolean force, UpdateCallback callback) {
        UpdateMessageDialog fragment = new UpdateMessageDialog();

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("update_btn_text", btn1Text);
        bundle.putString("cancel_btn_text", btn2Text);
        bundle.putBoolean("update_is_force", force);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);

        return fragment;
    }

    public void setData(ProfileResp profile, GeogBean geog, ContentBean content) {
        this.profile = profile;
        this.geog = geog;
        this.content = content;
    }

    /**
     * The anonymous listener reads geog, profile and content when a button is clicked, not when it
     * is created, so setData may be called before or after this. A click on button 1 with no
     * setData fails on the null geog.
     */
    public void setCallback(UpdateCallback callback) {
        setListener(new OnButtonClickListener() {
            @Override
            public void onBtn1Click() {
                callback.startUpdate(geog.getUpdateBundleId());
            }

            @Override
            public void onBtn2Click() {
                callback.continueWithoutUpdate(profile, geog, content);
            }
        });
        this.callback = callback;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setCancelable(false);
        Bundle args = getArguments();
        // Labels come from the arguments written by newInstance; a missing key gives a null label.
        button1.setText(args.getString("update_btn_text"));
        button2.setText(args.getString("cancel_btn_text"));
        if (args.getBoolean("update_is_force")) {
            button2.setVisibility(View.GONE);
        }
        // The back key handling matches the full-screen dialog: only ACTION_DOWN triggers it,
        // onDismissed is called if a callback is set, and the dialog closes with the event
        // consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (callback != null) {
                        callback.onDismissed();
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
