/*
 * Shows a compact cast control bar for the media playing on a cast receiver. onCreateView inflates
 * the layout and creates a UIMediaController, then binds the title, the rewind, play/pause and
 * forward controls, and the bar's visibility to the cast session. onResume registers a playback
 * listener with the ChromeCastHelper singleton, and onPause removes it. The listener's callbacks
 * switch between a skip-intro button, an end-credits button and neither, and they record the seek
 * position each button will use. Clicks on those buttons seek the remote media client, the
 * subtitle button opens a CastDialog, and metadata updates restyle the seek controls for live
 * content.
 */
package com.lorvorio.hbo.cast.minicontroller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cast.ChromeCastHelper;
import com.lorvorio.hbo.cast.MediaInfoCustomData;
import com.lorvorio.hbo.cast.expanded.ExpandedActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.CastDialog;

import hk.hbo.hbogo.R;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class MyMiniControllerFragment extends BaseFragment implements View.OnClickListener, CastDialog.DismissListener {
    /**
     * Created anew in each onCreateView and disposed in onDestroy. Every binding and remote seek
     * in this class goes through it, so it is null after onDestroy.
     */
    private UIMediaController castController;
    /**
     * Replaced on every onResume and removed from the helper in onPause, so only the latest
     * listener from this fragment stays registered.
     */
    private ChromeCastHelper.CastPlaybackListener playbackListener;
    private TextView skipIntroView;
    private View endCreditView;
    private TextView endCreditTextView;
    private CastDialog castDialog;
    private View subtitleButton;
    /**
     * Positions last reported by onSkipIntro and onAutoNextCountdown. They stay 0 until a callback
     * arrives, so a click before then seeks to 0.
     */
    private long skipIntroPosition;
    private long endCreditPosition;
    private View rootView;

    /**
     * Binds one ImageView to the cast action chosen by which, a cast_button_type id, and must run
     * after castController exists. An id that matches no branch leaves the button unbound. Rewind
     * and forward both step 15000 ms. The play/pause toggle starts on the play image and uses the
     * pause image for both the playing and the stopped state.
     */
    private final void setupControlButton(View rootView, int buttonRes, int which) {
        ImageView button = (ImageView)rootView.findViewById(buttonRes);
        if (which == R.id.cast_button_type_play_pause_toggle) {
            Drawable pauseDrawable = getContext().getDrawable(R.mipmap.icon_pause);
            Drawable playDrawable = getContext().getDrawable(R.mipmap.icon_play);
            button.setImageDrawable(playDrawable);
            castController.bindImageViewToPlayPauseToggle(button, playDrawable, pauseDrawable, pauseDrawable, null, false);
        } else if (which == R.id.cast_button_type_skip_previous) {
            button.setContentDescription(getResources().getString(R.string.cast_skip_prev));
            castController.bindViewToSkipPrev(button, 0);
        } else if (which == R.id.cast_button_type_skip_next) {
            button.setContentDescription(getResources().getString(R.string.cast_skip_next));
            castController.bindViewToSkipNext(button, 0);
        } else if (which == R.id.cast_button_type_rewind_30_seconds) {
            button.setContentDescription(getResources().getString(R.string.cast_rewind_30));
            castController.bindViewToRewind(button, 15000L);
        } else if (which == R.id.cast_button_type_forward_30_seconds) {
            button.setContentDescription(getResources().getString(R.string.cast_forward_30));
            castController.bindViewToForward(button, 15000L);
        } else if (which == R.id.cast_button_type_mute_toggle) {
            castController.bindImageViewToMuteToggle(button);
        } else if (which == R.id.cast_button_type_closed_caption) {
            castController.bindViewToClosedCaption(button);
        }

    }

    // Live content cannot be seeked, so the rewind/forward controls are hidden and greyed out.
    private void updateLiveStyling(View rootView) {
        // When the helper has no custom data, the controls keep whatever state they already have.
        MediaInfoCustomData customData = ChromeCastHelper.getInstance(getContext()).getCustomData();
        if (customData != null) {
            // Only an exact, case-sensitive "live" counts; any other type, including null, leaves
            // both controls visible, enabled and white.
            boolean live = "live".equals(customData.getContentType());

            // The same four steps run here for the rewind group and below for the forward group:
            // enabled state, visibility, icon tint and label colour.
            RelativeLayout rewindLayout = rootView.findViewById(R.id.layout_rewind);
            rewindLayout.setEnabled(!live);
            rewindLayout.setVisibility(live ? View.GONE : View.VISIBLE);
            ((ImageView) rewindLayout.findViewById(R.id.button_0))
                    .setImageTintList(ColorStateList.valueOf(live ?  Color.GRAY : Color.WHITE));
            ((TextView) rewindLayout.findViewById(R.id.tv_rewind))
                    .setTextColor(live ? Color.GRAY : Color.WHITE);

            RelativeLayout forwardLayout = rootView.findViewById(R.id.layout_forward);
            forwardLayout.setEnabled(!live);
            forwardLayout.setVisibility(live ? View.GONE : View.VISIBLE);
            ((ImageView) forwardLayout.findViewById(R.id.button_2))
                    .setImageTintList(ColorStateList.valueOf(live ?  Color.GRAY : Color.WHITE));
            ((TextView) forwardLayout.findViewById(R.id.tv_forward))
                    .setTextColor(live ? Color.GRAY : Color.WHITE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.my_cast_mini_controller;
    }

    @Override
    protected void initFragment() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the three ids wired in onCreateView are handled; any other id is ignored.
        switch(view.getId()) {
            case R.id.mini_controller_skip_intro:
                // Seeks to the position stored by the latest onSkipIntro callback.
                castController.getRemoteMediaClient().seek(this.skipIntroPosition);
                break;
            case R.id.mini_controller_end_credit:
                // For end credits, play is called before seek in this order.
                castController.getRemoteMediaClient().play();
                castController.getRemoteMediaClient().seek(this.endCreditPosition);
                break;
            case R.id.subtitle_btn:
                // A new dialog is built on each click; the reference is cleared again in
                // onDismiss.
                castDialog = new CastDialog(getContext(), this);
                castDialog.show();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new controller is created for each view and any previous one is released first;
        // onDestroy releases it and sets the field to null.
        if (castController != null) {
            castController.dispose();
        }
        castController = new UIMediaController(getActivity());
        // The fragment manager adds the view to the container itself.
        rootView = inflater.inflate(R.layout.my_cast_mini_controller, container, false);
        // Starts hidden. The binding on the next line shows the bar while a cast media session
        // exists and sets it back to GONE when none does.
        rootView.setVisibility(View.GONE);
        castController.bindViewVisibilityToMediaSession(rootView, View.GONE);
        TextView titleView = (TextView) rootView.findViewById(R.id.title_view);
        skipIntroView = (TextView) rootView.findViewById(R.id.mini_controller_skip_intro);
        endCreditView = rootView.findViewById(R.id.mini_controller_end_credit);
        endCreditTextView = (TextView) rootView.findViewById(R.id.mini_controller_end_credit_tv);
        subtitleButton = rootView.findViewById(R.id.subtitle_btn);
        // The subtitle button may be absent from the layout. The skip-intro and end-credit views
        // have no such check and must exist.
        if (subtitleButton != null) {
            subtitleButton.setOnClickListener(this);
        }
        skipIntroView.setOnClickListener(this);
        endCreditView.setOnClickListener(this);
        // Fills the title from the current cast item's metadata under the standard title key.
        castController.bindTextViewToMetadataOfCurrentItem(titleView, "com.google.android.gms.cast.metadata.TITLE");
        // Tapping the bar itself opens the expanded controller through the cast framework. The
        // touch icon below instead starts ExpandedActivity directly, with a bottom-enter
        // animation.
        castController.bindViewToLaunchExpandedController(rootView);
        // button_0 is rewind, button_1 is play/pause and button_2 is forward; updateLiveStyling
        // expects button_0 and button_2 inside the rewind and forward layouts.
        setupControlButton(rootView, R.id.button_0, R.id.cast_button_type_rewind_30_seconds);
        setupControlButton(rootView, R.id.button_1, R.id.cast_button_type_play_pause_toggle);
        setupControlButton(rootView, R.id.button_2, R.id.cast_button_type_forward_30_seconds);
        rootView.findViewById(R.id.mini_controller_touch_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ExpandedActivity.class));
                getActivity().overridePendingTransition(R.anim.v_activity_bottom_enter, R.anim.no_anim);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Skipped when the controller is already released.
        if (this.castController != null) {
            this.castController.dispose();
            this.castController = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // Drops the reference once the dialog reports that it has been dismissed.
        castDialog = null;
    }

    @Override
    public void onPause() {
        // Pairs with the addListener in onResume, so the helper stops calling into this fragment's
        // views while it is paused.
        ChromeCastHelper.getInstance(getContext()).removeListener(playbackListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes a listener left from an earlier resume before the new one takes its place.
        if (playbackListener != null) {
            ChromeCastHelper.getInstance(getContext()).removeListener(playbackListener);
        }
        // Each callback leaves at most one of the two overlay views showing. A countdown shows end
        // credits, skip intro shows the skip-intro view, and normal playback hides both.
        playbackListener = new ChromeCastHelper.CastPlaybackListener() {
            @Override
            public void onAutoNextCountdown(long position, long startKeyMs, String text) {
                // Stored for the end-credit click, which calls play and then seeks to this
                // position.
                endCreditPosition = position;
                if (endCreditView.getVisibility() == View.GONE) {
                    endCreditView.setVisibility(View.VISIBLE);
                }
                if (skipIntroView.getVisibility() == View.VISIBLE) {
                    skipIntroView.setVisibility(View.GONE);
                }
                // The label text is shown exactly as the helper passes it.
                endCreditTextView.setText(text);
            }

            @Override
            public void onNormalPlayback() {
                if (skipIntroView.getVisibility() == View.VISIBLE) {
                    skipIntroView.setVisibility(View.GONE);
                }
                if (endCreditView.getVisibility() == View.VISIBLE) {
                    endCreditView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSkipIntro(long position) {
                skipIntroPosition = position;
                if (skipIntroView.getVisibility() == View.GONE) {
                    skipIntroView.setVisibility(View.VISIBLE);
                }
                if (endCreditView.getVisibility() == View.VISIBLE) {
                    endCreditView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMetadataUpdated2(MediaInfoCustomData customData) {
                // Ignores the passed customData; updateLiveStyling reads the data from the helper
                // again.
                updateLiveStyling(rootView);
            }
        };
        ChromeCastHelper.getInstance(getContext()).addListener(playbackListener);
    }

}
