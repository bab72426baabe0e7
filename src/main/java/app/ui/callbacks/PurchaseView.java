/*
 * Callbacks for a purchase flow: product display, a verified purchase token, the profile after
 * purchase, the billing library's Purchase result, errors, and hiding the dialog.
 */
package app.ui.callbacks;

import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

public interface PurchaseView {
    void showProduct(IAPProductBean product);

    void onVerified(String purchaseToken);

    void showProfileAfterPurchase(ProfileResp profile);

    void onPurchaseResult(Purchase purchase);

    void onError(String msg);

    void hidePurchaseDialog();
}
