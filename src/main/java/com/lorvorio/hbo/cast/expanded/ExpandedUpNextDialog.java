/*
 * Dialog over the expanded cast controller that offers the next episode. initViews fills the title
 * and image from ChromeCastHelper's custom data. Each onResume registers a fresh
 * CastPlaybackListener, and onPause, dismiss and onCancel remove it. Countdown events store the
 * next episode position and update the play button text; normal playback, a skipped intro or an
 * invalid position close the dialog. The owner learns of closing through DismissListener, which
 * dismiss and onCancel both notify.
 */
package com.lorvorio.hbo.cast.expanded;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import castcontroller.MiniControllerHelper;

import app.cast.session.CastContextProvider;
import app.cast.session.CastSession;

import app.cast.ChromeCastHelper;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.gson.Gson;
import com.lorvorio.hbo.cast.MediaInfoCustomData;
import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.util.ImageLoadUtils;

/**
 * Up next dialog shown over the expanded (full screen) controller
 */

public class ExpandedUpNextDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static ExpandedUpNextDialog newInstance(DismissListener callback) {
        ExpandedUpNextDialog mInstance = new ExpandedUpNextDialog();
        // The listener is set on the instance directly, not through arguments, so it is not kept
        // if the fragment is recreated.
        mInstance.setDismissListener(callback);
        return mInstance;
    }

    public interface DismissListener {
        void onDismiss();
    }

    @BindView(R.id.btn_close)
    View mCloseBtn;
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.title)
    TextView mTitleTv;
    @BindView(R.id.btn_play_nextepisode)
    Button mPlayNextEpisodeBtn;
    @BindView(R.id.btn_show_episodes)
    Button mShowEipsodeBtn;
    private Gson gson;
    private long nextEpisodeId;
    private MediaInfoCustomData mediaInfo;
    private DismissListener dismissListener;
    private ChromeCastHelper.CastPlaybackListener castListener;
    private CastSession castSession;
    private MiniControllerHelper playbackController;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // Explicit close paths run through here; back and outside touches go through onCancel.
        // It unregisters the playback listener and notifies the dismiss listener before closing.
        ChromeCastHelper.getInstance(getContext()).removeListener(castListener);
        if(dismissListener != null)
            dismissListener.onDismiss();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Repeats the cleanup in dismiss, since a cancel does not pass through that override.
        ChromeCastHelper.getInstance(getContext()).removeListener(castListener);
        if(dismissListener != null)
            dismissListener.onDismiss();
        super.onCancel(dialog);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_expanded_up_next;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_play_nextepisode:
                playbackController.getMediaClient().play();
                // Seeks to the end-credit end position recorded by the latest countdown callback.
                // It stays 0 until a countdown arrives.
                playbackController.getMediaClient().seek(nextEpisodeId);
                dismiss();
                break;
            case R.id.btn_show_episodes:
                // Does nothing until the custom data has been read.
                if(mediaInfo == null) {
                    break;
                }
                CastEpisodeListDialog castEpisodeListDialog = CastEpisodeListDialog.newInstance(mediaInfo.getContentId(), mediaInfo.getContentType());
                // Opens on top of this dialog, which stays open.
                castEpisodeListDialog.show(getFragmentManager(), "fragment_cast_episode");
                break;
        }
    }

    @Override
    protected void initViews() {
        // The custom data must be present here, because its next title and image are read without
        // a null check.
        mediaInfo = ChromeCastHelper.getInstance(getContext()).getCustomData();
        playbackController = new MiniControllerHelper(getActivity());
        gson = new Gson();
        castSession = CastContextProvider.getInstance(getContext()).getCastSession();
        mCloseBtn.setOnClickListener(this);
        mPlayNextEpisodeBtn.setOnClickListener(this);
        mShowEipsodeBtn.setOnClickListener(this);
        mTitleTv.setText(mediaInfo.getNextContentTitle());
        String imageLink = ChromeCastHelper.getInstance(getContext()).getCustomData().getNextContentImageUrl();
        ImageLoadUtils.loadImage(mImageView, 0, imageLink,
                new FitCenter());
    }

    @Override
    public void onPause() {
        ChromeCastHelper.getInstance(getContext()).removeListener(castListener);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Removes the listener left from an earlier resume, so only one listener is registered at
        // a time.
        if(castListener != null) {
            ChromeCastHelper.getInstance(getContext()).removeListener(castListener);
        }
        castListener = new ChromeCastHelper.CastPlaybackListener() {
            @Override
            public void onAutoNextCountdown(long nextEpisodeId, long countdownMilli, String nextContentTitle) {
                // A position below 1, or a button that is no longer bound, closes the dialog
                // instead of updating it.
                if(nextEpisodeId < 1 || mPlayNextEpisodeBtn == null) {
                    dismiss();
                } else {
                    // The qualified name is needed because the parameter hides the field.
                    ExpandedUpNextDialog.this.nextEpisodeId = nextEpisodeId;
                    // Shows whole seconds by integer division; for example 9500 ms shows 9.
                    mPlayNextEpisodeBtn.setText(getString(R.string.play_next_episode, countdownMilli / 1000));
                }
            }

            @Override
            public void onNormalPlayback() {
                dismiss();
            }

            @Override
            public void onSkipIntro(long seekPosition) {
                dismiss();
            }
        };
        ChromeCastHelper.getInstance(getContext()).addListener(castListener);
    }
}
