/*
 * Decides what to do with a validated operator JWT by comparing it with the profile saved in
 * SharedPrefs. A non-subscription result simply loads splash data. With no saved profile, it
 * authenticates when the JWT has a cpCustomerID and otherwise stores the credentials. A JWT with
 * an email continues for the same customer or offers an account switch; without an email, the
 * saved subscription state picks an "already linked" or "link subscription" dialog. Each dialog
 * listener receives this observer and reaches the presenter, activity and credentials through
 * operatorObserver.
 */
package app.presenter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ValidateOperatorJwtRsp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

class ValidateJwtObserver extends DefaultObserver<ValidateOperatorJwtRsp> {
    final OperatorJwtObserver operatorObserver;

    ValidateJwtObserver(OperatorJwtObserver operatorobserver) {
        operatorObserver = operatorobserver;
    }

    @Override
    public void onSuccess(ValidateOperatorJwtRsp rsp) {
        if (!rsp.isSubscription()) {
            operatorObserver.presenter.loadSplashData(operatorObserver.activity);
            return;
        }
        ProfileResp profile = null;
        try {
            // A read failure is only printed and leaves profile null, which then takes the
            // no-profile branch.
            profile = (ProfileResp) SharedPrefs.getObject(operatorObserver.activity, "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (profile == null) {
            // A customer id on the JWT means an account exists, so the presenter authenticates
            // with the JWT; otherwise the credentials ride on the intent into the normal splash
            // load.
            if (!TextUtils.isEmpty(rsp.getCpCustomerID())) {
                operatorObserver.presenter.setCredentialsAndAuthenticate(operatorObserver.activity, operatorObserver.operatorJwt, operatorObserver.channelPartnerId);
            } else {
                operatorObserver.presenter.storeCredentialsAndContinue(operatorObserver.activity, operatorObserver.operatorJwt, operatorObserver.channelPartnerId);
            }
        } else if (!TextUtils.isEmpty(rsp.getEmail())) {
            String cpCustomerID = rsp.getCpCustomerID();
            // The same account requires a non-empty JWT customer id, a saved contact message, and
            // equal customer ids; otherwise the switch dialog is shown.
            if (!TextUtils.isEmpty(cpCustomerID)
                    && profile.getContactMessage() != null && cpCustomerID.equals(profile.getCpCustomerID())) {
                Log.d("SplashPresenter", "getDeepLinkJwt 同个account");
                operatorObserver.presenter.loadSplashData(operatorObserver.activity);
            } else {
                Log.d("SplashPresenter", "getDeepLinkJwt 不同account");
                Message2VerticalBtnDialogFragment dialog = Message2VerticalBtnDialogFragment.newInstance("");
                // The prompt shows the saved contact email, or an empty string when there is none,
                // followed by the JWT's email.
                dialog.setSpannedMessage(Html.fromHtml(operatorObserver.presenter.context.getString(R.string.prompt_change_acct_w_content, profile.getContactMessage() != null ? profile.getContactMessage()
                        .getEmail() : "",
                        rsp.getEmail())));
                dialog.setLogoVisible(false)
                        .setTitle(operatorObserver.presenter.context.getString(R.string.switch_account))
                        .setButton1Text(operatorObserver.presenter.context.getString(R.string.action_logout_pop))
                        .setButton2Text(operatorObserver.presenter.context.getString(R.string.not_now))
                        .setListener(new ChangeAccountListener(this));
                // The cast assumes the activity is a BaseActivity; the other two dialogs below
                // make the same assumption.
                dialog.show(((BaseActivity) operatorObserver.activity).getSupportFragmentManager(), "change acct");
            }
        } else {
            boolean subscriptionInactive = VerifyLoginOrPinUtils.isSubscriptionInactive(profile);
            // An active local subscription means the JWT cannot be linked here, so only a continue
            // button is offered.
            if (!subscriptionInactive) {
                Log.d("SplashPresenter", "getDeepLinkJwt a.JWT无email ·本地有订阅，走\"2\"，需要为JWT创建新的account");
                Message2VerticalBtnDialogFragment dialog = Message2VerticalBtnDialogFragment.newInstance("");
                dialog.setSpannedMessage(Html.fromHtml(operatorObserver.presenter.context.getString(R.string.prompt_already_linked, profile.getContactMessage() != null ? profile.getContactMessage()
                        .getEmail() : "")));
                dialog.setLogoVisible(false)
                        .setTitle(operatorObserver.presenter.context.getString(R.string.about_your_subscription))
                        .setButton1Text(operatorObserver.presenter.context.getString(R.string.continue_streaming))
                        .setSecondButtonVisible(false)
                        .setListener(new AlreadyLinkedListener(this));
                dialog.show(((BaseActivity) operatorObserver.activity).getSupportFragmentManager(), "already linked");
            } else {
                // An inactive local subscription offers to link the operator subscription to this
                // account, again with one visible button.
                Log.d("SplashPresenter", "getDeepLinkJwt a.JWT无email ·本地无订阅，走\"3\"，是否link account");
                Message2VerticalBtnDialogFragment dialog = Message2VerticalBtnDialogFragment.newInstance("");
                dialog.setSpannedMessage(Html.fromHtml(operatorObserver.presenter.context.getString(R.string.link_your_subscription_for_seamless, profile.getContactMessage() != null ? profile.getContactMessage()
                        .getEmail() : "")));
                dialog.setLogoVisible(false)
                        .setTitle(operatorObserver.presenter.context.getString(R.string.link_subscription))
                        .setButton1Text(operatorObserver.presenter.context.getString(R.string.link_account))
                        .setSecondButtonVisible(false)
                        .setListener(new LinkSubscriptionListener(this));
                dialog.show(((BaseActivity) operatorObserver.activity).getSupportFragmentManager(), "Link Subscription");
            }
        }
    }
}
