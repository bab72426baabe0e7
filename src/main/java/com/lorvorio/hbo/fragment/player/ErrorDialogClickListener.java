/*
 * Click handler for a playback error dialog: it dismisses the dialog and then runs the back-button
 * action of the player fragment that the observer belongs to.
 */
package com.lorvorio.hbo.fragment.player;

import android.view.View;

import com.lorvorio.hbo.dialog.MessageDialogFragment;

class ErrorDialogClickListener implements View.OnClickListener {
    final PlaybackObserver observer;
    final MessageDialogFragment dialog;

    ErrorDialogClickListener(PlaybackObserver observer, MessageDialogFragment dialog) {
        this.observer = observer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        observer.playerFragment.onClickBackButton();
    }
}
