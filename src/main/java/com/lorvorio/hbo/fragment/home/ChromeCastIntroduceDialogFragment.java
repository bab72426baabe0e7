/*
 * Shows an introduction dialog that points at the cast button, with a pulsing highlight behind it.
 * Tapping the cast button, the confirm button or the secondary button stores
 * "had_show_chromecast_introduce" as true. Tapping the cast button also dismisses the dialog and,
 * when the parent is a HomeContentListFragment, passes the tap on to that fragment's own cast
 * button. An optional listener is told of every dismissal.
 */
package com.lorvorio.hbo.fragment.home;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lorvorio.hbo.dialog.MessageIconDialogFragment;

import hk.hbo.hbogo.R;

import app.util.SharedPrefs;

public class ChromeCastIntroduceDialogFragment extends MessageIconDialogFragment {
    @BindView(R.id.media_route_button)
    View mMediaRouteButton;
    @BindView(R.id.media_route_button_bg_animation)
    View mBgAnimationView;

    private DismissListener dismissListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_chrome_cast_introduce;
    }

    /**
     * Returns this, so the call can be chained onto construction.
     */
    public ChromeCastIntroduceDialogFragment setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs before the base class handles the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void initViews() {
        // These are set before super.initViews(), so the inherited setup already has the message
        // and confirm text when it runs.
        message = getString(R.string.tap_on_the_cast_icon);
        confirmText = getString(R.string.ok);

        super.initViews();

        mMediaRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a context the preference cannot be written, so the tap is ignored and
                // the dialog stays open.
                if (getContext() == null) {
                    return;
                }
                SharedPrefs.putPreference(getContext(), "had_show_chromecast_introduce", Boolean.TRUE);
                dismiss();
                Fragment fragment = getParentFragment();
                // The tap is forwarded only when the parent is a HomeContentListFragment;
                // otherwise the dialog just closes.
                if (fragment instanceof HomeContentListFragment) {
                    ((HomeContentListFragment) fragment).mMediaRouteButton.performClick();
                }
            }
        });

        setOnButtonClickListener(new MessageIconDialogFragment.ButtonListener() {
            @Override
            public void onSecondaryAction(String action, String subAction) {
                if (getContext() == null) {
                    return;
                }
                SharedPrefs.putPreference(getContext(), "had_show_chromecast_introduce", Boolean.TRUE);
            }

            @Override
            public void onConfirmAction(String action) {
                if (getContext() == null) {
                    return;
                }
                SharedPrefs.putPreference(getContext(), "had_show_chromecast_introduce", Boolean.TRUE);
            }

            @Override
            public void onSignInClick() {

            }
        });

        // Scales from 1.0 to 1.3 about the view's centre (pivot 0.5, 0.5). With a 1000 ms duration
        // and reverse repeat, the view grows for one second, shrinks for the next, and repeats
        // without end.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mBgAnimationView.startAnimation(animation);
    }

    public interface DismissListener {
        public void onDismiss();
    }
}
