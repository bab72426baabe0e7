/*
 * Second stage of the operator JWT check. SplashPresenter.checkOperatorJwt subscribes this
 * observer to a geog fetch that is followed by a currency-country fetch. On success, the observer
 * sends the JWT, the channel partner id and the default language tag for validation. The result
 * goes to a new ValidateJwtObserver, which, together with the dialog listeners, reads this
 * object's presenter, activity and credentials as shared state.
 */
package app.presenter;

import android.app.Activity;

import app.api.OperatorAccountRepository;
import app.util.LanguageHelper;

import com.lorvorio.hbo.bean.request.AuthenticateCustomerRequest;
import com.lorvorio.hbo.http.DefaultObserver;

class OperatorJwtObserver extends DefaultObserver {
    final SplashPresenter presenter;
    final String channelPartnerId;
    final String operatorJwt;
    final Activity activity;
    /**
     * partnerId is the channel partner id and operatorToken is the operator token, matching the order
     * checkOperatorJwt passes them in.
     */
    OperatorJwtObserver(SplashPresenter presenter, String partnerId, String operatorToken, Activity activity) {
        this.presenter = presenter;
        channelPartnerId = partnerId;
        operatorJwt = operatorToken;
        this.activity = activity;
    }

    /**
     * The emitted value is not used; reaching this point only means the geog and currency-country
     * chain succeeded.
     */
    @Override
    public void onSuccess(Object data) {
        OperatorAccountRepository repo = new OperatorAccountRepository();
        AuthenticateCustomerRequest authenticateCustomerRequest = new AuthenticateCustomerRequest();
        authenticateCustomerRequest.setChannelPartnerID(channelPartnerId);
        authenticateCustomerRequest.setOperatorJWT(operatorJwt);
        authenticateCustomerRequest.setLang(LanguageHelper.getDefaultLanguageTag());
        // Subscribing through the presenter ties the validation request to its lifecycle handling,
        // like the other requests in this flow.
        presenter.subscribeWithLifecycle(repo.validateOperatorJwt(authenticateCustomerRequest), new ValidateJwtObserver(this));
    }
}
