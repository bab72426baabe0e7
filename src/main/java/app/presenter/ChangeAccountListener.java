/*
 * Handles the switch-account dialog that ValidateJwtObserver shows when the operator JWT names a
 * different customer than the saved profile. Button 1 stores the operator JWT and partner id on
 * the presenter and authenticates with them. Button 2 keeps the current session, reloads splash
 * data and shows the loading indicator when the activity is a BaseActivity.
 */
package app.presenter;

import android.app.Activity;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;

class ChangeAccountListener implements Message2VerticalBtnDialogFragment.OnButtonClickListener {
    final ValidateJwtObserver validateObserver;

    ChangeAccountListener(ValidateJwtObserver validateobserver) {
        validateObserver = validateobserver;
    }

    @Override
    public void onBtn1Click() {

        validateObserver.operatorObserver.presenter.setCredentialsAndAuthenticate(validateObserver.operatorObserver.activity, validateObserver.operatorObserver.operatorJwt, validateObserver.operatorObserver.channelPartnerId);
    }

    @Override
    public void onBtn2Click() {

        validateObserver.operatorObserver.presenter.loadSplashData(validateObserver.operatorObserver.activity);
        Activity activity = validateObserver.operatorObserver.activity;
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoadingVisibility(true);
    }
}
