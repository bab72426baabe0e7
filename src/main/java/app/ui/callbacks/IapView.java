/*
 * Callbacks for in-app purchase: a product, a profile with receipt and message id, errors, and
 * progress visibility.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

public interface IapView {
    void showIapProduct(IAPProductBean iapProductBean);

    void showProfileWithTokens(ProfileResp profile, String receipt, String msgId);

    void onError(String error);

    void setProgressVisible(boolean visible);
}
