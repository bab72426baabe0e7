/*
 * Handles the link-subscription dialog that ValidateJwtObserver shows when the JWT has no email
 * and the saved profile's subscription is inactive. Button 1 links the operator subscription to
 * the stored session through the presenter, which reloads splash data after success or failure,
 * and shows the loading indicator meanwhile. Button 2 skips linking and only reloads splash data.
 */
package app.presenter;

import android.app.Activity;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;

class LinkSubscriptionListener implements Message2VerticalBtnDialogFragment.OnButtonClickListener {
    final ValidateJwtObserver validateObserver;

    LinkSubscriptionListener(ValidateJwtObserver validateobserver) {
        validateObserver = validateobserver;
    }

    @Override
    public void onBtn1Click() {
        validateObserver.operatorObserver.presenter.linkSubscription(validateObserver.operatorObserver.activity, validateObserver.operatorObserver.operatorJwt, validateObserver.operatorObserver.channelPartnerId);
        Activity activity = validateObserver.operatorObserver.activity;
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoadingVisibility(true);
    }

    /**
     * The dialog hides this button; if it were visible, it would decline linking and just continue
     * the splash load.
     */
    @Override
    public void onBtn2Click() {

        validateObserver.operatorObserver.presenter.loadSplashData(validateObserver.operatorObserver.activity);
        Activity activity = validateObserver.operatorObserver.activity;
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoadingVisibility(true);
    }
}
