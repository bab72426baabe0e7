/*
 * Handles both buttons of the "already linked" dialog that ValidateJwtObserver shows. Each click
 * restarts the splash data load for the activity held by the observer chain and, if that activity
 * is a BaseActivity, turns its loading indicator on. The presenter and activity are reached
 * through validateObserver.operatorObserver, so the listener keeps no state of its own.
 */
package app.presenter;

import android.app.Activity;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;

class AlreadyLinkedListener implements Message2VerticalBtnDialogFragment.OnButtonClickListener {
    final ValidateJwtObserver validateObserver;

    AlreadyLinkedListener(ValidateJwtObserver validateobserver) {
        validateObserver = validateobserver;
    }

    @Override
    public void onBtn1Click() {

        validateObserver.operatorObserver.presenter.loadSplashData(validateObserver.operatorObserver.activity);
        Activity activity = validateObserver.operatorObserver.activity;
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoadingVisibility(true);
    }

    /**
     * The dialog built with this listener hides its second button; if it were shown, this click
     * would behave exactly like button 1.
     */
    @Override
    public void onBtn2Click() {
        validateObserver.operatorObserver.presenter.loadSplashData(validateObserver.operatorObserver.activity);
        Activity activity = validateObserver.operatorObserver.activity;
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoadingVisibility(true);
    }
}
