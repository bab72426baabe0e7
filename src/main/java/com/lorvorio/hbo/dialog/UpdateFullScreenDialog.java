/*
 * A full-screen update prompt that loads an image from a URL and offers an update button plus an
 * optional continue button, reporting the user's choice through UpdateCallback. newInstance puts
 * the URL and the force flag into the arguments, which initData reads back when the views exist.
 * setData supplies the profile, geography and content objects that the click handlers pass on, so
 * it must be called before the user can tap. When force is set, the continue button is hidden,
 * leaving only update or the back key.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import listener.UpdateCallback;

import app.util.ImageLoadUtils;

public class UpdateFullScreenDialog extends com.lorvorio.hbo.common.BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.update_full_screen_image)
    ImageView mUpdateFullScreenImage;

    @BindView(R.id.update_full_screen_btn1)
    Button mUpdateFullScreenBtn1;

    @BindView(R.id.update_full_screen_btn2)
    Button mUpdateFullScreenBtn2;

    private ProfileResp profile;
    private GeogBean geog;
    private ContentBean content;
    private UpdateCallback callback;

    /**
     * Only the URL and force flag go into the Bundle; the callback is kept in a plain field.
     */
    public static UpdateFullScreenDialog newInstance(String imageUrl, boolean force, UpdateCallback callback) {
        UpdateFullScreenDialog fragment = new UpdateFullScreenDialog();

        Bundle bundle = new Bundle();
        bundle.putString("update_image_url", imageUrl);
        bundle.putBoolean("update_is_force", force);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);

        return fragment;
    }

    /**
     * onClick dereferences geog for the update button and forwards all three objects for the
     * continue button, so this must run before a click.
     */
    public void setData(ProfileResp profile, GeogBean geog, ContentBean content) {
        this.profile = profile;
        this.geog = geog;
        this.content = content;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_update_full_screen;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        // Disabling cancel stops the framework's own back and outside-tap dismissal; the key
        // listener below handles back itself.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        String imageUrl = args.getString("update_image_url");
        boolean isForce = args.getBoolean("update_is_force");
        ImageLoadUtils.loadImage(mUpdateFullScreenImage, -1, imageUrl, new CenterCrop());
        // A forced update hides the continue button, so the user can only start the update or
        // press back.
        if (isForce) {
            mUpdateFullScreenBtn2.setVisibility(View.GONE);
        }
        mUpdateFullScreenBtn1.setOnClickListener(this);
        mUpdateFullScreenBtn2.setOnClickListener(this);
        // Only the ACTION_DOWN back event is acted on, so the matching key-up cannot trigger
        // onDismissed a second time; returning true consumes it.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_full_screen_btn1:
                // The update button leaves the dialog open, while the continue button dismisses it
                // after the callback. Unlike the back handler, neither branch checks callback for
                // null.
                callback.startUpdate(geog.getUpdateBundleId());
                break;
            case R.id.update_full_screen_btn2:
                callback.continueWithoutUpdate(profile, geog, content);
                dismiss();
                break;
            default:
                break;
        }
    }
}
