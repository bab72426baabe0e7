/*
 * Callbacks delivering a profile, a subscription response, or an error message as text.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;

public interface ProfileView {
    void showProfile(ProfileResp profile);
    void showSubscription(SubscriptionRspBean subscriptionResp);
    void onError(String error);
}
