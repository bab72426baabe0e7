/*
 * Loads the signed-in user's subscription and profile and hands each to a ProfileView. Both calls
 * read the session token from SharedPrefs under "session_token", which is an empty string when
 * absent, and run through subscribeWithLifecycle. loadSubscription stores the returned start date
 * under "subscription_start_date" before showing it, so that key holds the latest fetched value.
 * Neither method's callbacks check the view for null.
 */
package app.presenter;

import android.content.Context;

import app.api.IapProductRepository;
import app.ui.callbacks.ProfileView;
import app.util.ErrorMessageUtil;
import app.util.SharedPrefs;

import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

public class AccountPresenter extends BasePresenter<ProfileView> {
    private IapProductRepository subscriptionModel = new IapProductRepository();

    public AccountPresenter(Context context, ProfileView view) {
        super(context, view);
    }

    public void loadSubscription() {
        // An empty token is still sent; the call is not skipped when no session is stored.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        subscribeWithLifecycle(this.subscriptionModel.getSubscription2(sessionToken), new DefaultObserver<SubscriptionRspBean>() {
            @Override
            public void onError(Throwable e) {
                view.onError(ErrorMessageUtil.getErrorMessage(e));
            }

            @Override
            public void onSuccess(SubscriptionRspBean subscriptionRspBean) {
                SharedPrefs.putPreference(MyApplication.getAppContext(), "subscription_start_date", subscriptionRspBean.getSubscriptionStartDate());
                view.showSubscription(subscriptionRspBean);
            }
        });
    }

    public void loadProfile() {
        ProfileRequest request = new ProfileRequest();
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // The channel-partner ID comes from the same preference key that SubscriptionPresenter
        // writes after a purchase or login.
        String partnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        request.setSessionToken(sessionToken);
        request.setChannelPartnerID(partnerId);
        // Only onSuccess is overridden, so errors go to DefaultObserver's own onError rather than
        // to the view.
        subscribeWithLifecycle(new LoginGoAndGuestModel().getProfile2(request), new DefaultObserver<ProfileResp>(){
            @Override
            public void onSuccess(ProfileResp profileResp) {
                view.showProfile(profileResp);
            }
        });
    }
}
