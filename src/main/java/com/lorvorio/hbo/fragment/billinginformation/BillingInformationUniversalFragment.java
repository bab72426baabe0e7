/*
 * Shows the billing information screen by loading the profile, running a billing check, and then
 * loading one child fragment into container_fragment that matches the account's state.
 * initFragment shows the loading indicator and asks AccountPresenter for the profile. showProfile
 * sends users who are not coupon users back, and starts a BillingCheckPresenter for everyone else.
 * Both outcomes of that check call loadBillingInfo, which re-reads the profile from SharedPrefs
 * and picks a case. For statuses 4 to 7 without a coupon or operator, it requests the
 * subscription, and showSubscription makes the final choice. The fields p, paymentMethod and
 * billingDate are set in loadBillingInfo and read by the show methods, so those methods must run
 * after it.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionsBean;
import com.lorvorio.hbo.bean.response.SubscriptionHistoryBean;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.presenter.AccountPresenter;
import app.presenter.BillingCheckPresenter;

import app.util.DeviceUtils2;
import app.util.SharedPrefs;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.ProfileView;

import tracking.ScreenViewEvent;

public class BillingInformationUniversalFragment extends BaseFragment<AccountPresenter>
        implements ProfileView, View.OnClickListener {

    /**
     * Profile read back from SharedPrefs in loadBillingInfo and passed to each child fragment; the
     * ProfileResp handed to showProfile only shadows it and is never stored here.
     */
    private ProfileResp p;
    /**
     * Current billing check; it is detached before a replacement is created and again in
     * onDestroy.
     */
    private BillingCheckPresenter billingCheck;

    /**
     * Optional binding, so this stays null when the layout has no ib_back; every use is
     * null-checked.
     */
    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;

    /**
     * Taken from the account data, or from the last subscription history entry when empty; passed
     * to the normal, hold-or-grace and winback screens.
     */
    private String paymentMethod;
    /**
     * validityTill formatted as d/M/yyyy with the device locale, so days and months have no
     * leading zeros.
     */
    private String billingDate;

    /**
     * Only reached from showSubscription, which has already hidden the loading indicator.
     */
    private void showNormalCase(SubscriptionRspBean.AccountServiceMessageBean serviceMessage) {
        Log.d("BillingInforFrag", "caseNormal() called");
        loadRootFragment(R.id.container_fragment, BillingInforUniNormalFragment.newInstance(p, paymentMethod, billingDate));
    }

    private void showOperatorCase(String operatorName) {
        Log.d("BillingInforFrag", "caseOperator() called with: operatorName = [" + operatorName + "]");
        setLoadingVisibility(false);
        loadRootFragment(R.id.container_fragment, BillingInforUniOperator.newInstance(p, operatorName));
    }

    /**
     * Checks run in a fixed order: a free product code first, then hold or grace, then
     * subscription status. The first match loads its child and stops, so a hold account with
     * status 4 still gets the hold-or-grace screen.
     */
    private void loadBillingInfo() {
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);
        }
        if (mIbBack != null) {
            mIbBack.setOnClickListener(this);
        }
        setLoadingVisibility(true);

        // Any exception here, including a null profile or null account data, is only printed. No
        // child is loaded and the loading indicator stays on.
        try {
            p = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            DateFormat sdf2 = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());

            // if validityTill is not set, fall back to the first subscription history entry
            long validityTill = p.getAccountDataBean().getValidityTill();
            // A validityTill of zero or less falls back to the first history entry; with no
            // history the non-positive value is formatted as is.
            if (validityTill <= 0 && p.getSubscriptionHistory() != null
                    && p.getSubscriptionHistory().getAccountServiceMessage() != null
                    && p.getSubscriptionHistory().getAccountServiceMessage().size() > 0) {
                validityTill = p.getSubscriptionHistory().getAccountServiceMessage().get(0).getValidityTill();
            }

            billingDate = sdf2.format(new Date(validityTill));

            // Starts empty so that a missing or unreadable AccountInfoBean, caught just below,
            // simply fails the free-product test.
            String accountCodes = "";
            try {
                accountCodes = ((AccountInfoBean) SharedPrefs.getObject(getContext(), "AccountInfoBean")).getSubscribedProductCodes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exact match only: a value holding this code among others does not select the free
            // case.
            if ("hbo_go_free".equals(accountCodes)) {
                showHboGoFreeCase();
                return;
            }

            String operatorName = p.getOperatorName();
            paymentMethod = p.getAccountDataBean().getPaymentMethod();
            // Unlike validityTill, which takes the first history entry, the payment method
            // fallback takes the last entry in the list.
            if (TextUtils.isEmpty(paymentMethod)) {
                if (p.getSubscriptionHistory() != null) {
                    List<SubscriptionHistoryBean.AccountServiceMessageBean> accountServiceMessage = p.getSubscriptionHistory().getAccountServiceMessage();
                    if (accountServiceMessage.size() > 0)
                        paymentMethod = accountServiceMessage.get(accountServiceMessage.size() - 1).getPaymentMethod();
                }
            }
            // Checked before the status switch, so hold or grace overrides every status value.
            if (VerifyLoginOrPinUtils.isHoldOrGrace(p)) {
                showHoldOrGraceCase(paymentMethod);
                return;
            }

            // Statuses 0 to 3 mean no subscription; 4 to 7 go on to the coupon, operator or
            // subscription lookup. Any other value loads nothing and leaves the loading indicator
            // on.
            switch (p.getSubscriptionStatus()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    showNoSubscriptionCase();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    // Case-sensitive match: "coupon" would fall through to the operator or
                    // subscription path.
                    if ("Coupon".equals(paymentMethod)) {
                        showCouponCase();
                        return;
                    }
                    if (!TextUtils.isEmpty(operatorName)) {
                        showOperatorCase(operatorName);
                    } else {
                        // The loading indicator stays on until AccountPresenter answers through
                        // showSubscription or onError.
                        mPresenter.loadSubscription();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNoSubscriptionCase() {
        Log.d("BillingInforFrag", "setNoSubscriptionUi() called");
        setLoadingVisibility(false);
        loadRootFragment(R.id.container_fragment, BillingInforUniNoSubscription.newInstance());
    }

    /**
     * Takes no arguments; all data comes from SharedPrefs and the presenter after the fragment
     * starts.
     */
    public static BillingInformationUniversalFragment newInstance() {
        BillingInformationUniversalFragment fragment = new BillingInformationUniversalFragment();
        return fragment;
    }

    private void showHoldOrGraceCase(String paymentMethod) {
        Log.d("BillingInforFrag", "caseAccountStatusHoldOrGrace() called with: paymentMethod = [" + paymentMethod + "]");
        setLoadingVisibility(false);
        loadRootFragment(R.id.container_fragment, BillingInforUniHoldOrGraceFragment.newInstance(p, paymentMethod, billingDate));

    }

    private void showCouponCase() {
        Log.d("BillingInforFrag", "caseCoupon() called");
        setLoadingVisibility(false);
        loadRootFragment(R.id.container_fragment, BillingInforUniCoupon.newInstance(p, billingDate));
    }

    private void showTxnRetryCase() {
        Log.d("BillingInforFrag", "caseForTxnRetry() called");
        loadRootFragment(R.id.container_fragment, BillingInforUniForTxnRetry.newInstance(p, billingDate));
    }

    private void showWinbackCase() {
        Log.d("BillingInforFrag", "caseForWinback() called");
        loadRootFragment(R.id.container_fragment, BillingInforUniWinback.newInstance(p, paymentMethod, billingDate));
    }

    private void showHboGoFreeCase() {
        Log.d("BillingInforFrag", "caseHboGoFree() called");
        loadRootFragment(R.id.container_fragment, BillingInforUniHboGoFree.newInstance(p, billingDate));
    }

    @Override
    protected AccountPresenter initPresenter() {
        return new AccountPresenter(getContext(), this);
    }

    @Override
    public void showProfile(ProfileResp p) {
        setLoadingVisibility(false);
        // Users who are not coupon users leave the screen right away, before the screen-view event
        // is sent.
        if (!VerifyLoginOrPinUtils.isCouponUser(p)) {
            onClickBackButton();
            return;
        }
        new ScreenViewEvent("Billing Information").send();
        if (billingCheck != null) billingCheck.detach();
        billingCheck = new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
            @Override
            public void onBillingCheckSuccess() {
                loadBillingInfo();
            }

            @Override
            public void onBillingCheckFailure() {
                loadBillingInfo();
            }
        });
        billingCheck.checkBilling2();
    }

    @Override
    public void onError(String error) {
        // Errors from either the profile or the subscription request end loading and show a toast;
        // no child fragment is loaded.
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(error);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_information_regional_app;
    }

    @Override
    protected void initFragment() {
        // Tablets hide the back button, and isNeedStatusBar below also returns false for them.
        if (DeviceUtils2.isTablet()) {
            if (mIbBack != null)
                mIbBack.setVisibility(View.GONE);
        }
        setLoadingVisibility(true);
        mPresenter.loadProfile();
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    @Override
    public void showSubscription(SubscriptionRspBean subscriptionRspBean) {
        Log.d("BillingInforFrag", "onSubscriptionRspBean() called with: subscriptionRspBean = [" + subscriptionRspBean + "]");
        setLoadingVisibility(false);

        List<SubscriptionRspBean.AccountServiceMessageBean> accountServiceMessage = subscriptionRspBean.getAccountServiceMessage();
        // A null or empty list falls back to the no-subscription screen.
        if (accountServiceMessage == null || accountServiceMessage.size() <= 0) {
            showNoSubscriptionCase();
            return;
        }

        final SubscriptionRspBean.AccountServiceMessageBean serviceMessage = accountServiceMessage.get(0);
        // Any casing of "T" counts, e.g. "t" also selects the retry screen.
        if (!TextUtils.isEmpty(serviceMessage.getEligibleForTxnRetry())
                && serviceMessage.getEligibleForTxnRetry().equalsIgnoreCase("T")) {
            /*TRANSACTION RETRY*/
            showTxnRetryCase();
            return;
        }

        /*WINBACK PLAN*/
        // Retention promotions count only before their end date; Winback and Both count regardless
        boolean hasWinbackPlan = false;
        for (SubscriptionRspBean.AccountServiceMessageBean item : accountServiceMessage) {
            List<PromotionsBean> promotions = item.getPromotions();
            if (promotions == null || promotions.size() == 0) continue;
            for (PromotionsBean promotion : promotions) {
                // Long.parseLong throws on a null or non-numeric end date, and nothing here
                // catches it. The end date is parsed before the classification is tested, so even
                // Winback or Both promotions need a numeric date. For example, a Retention
                // promotion that ended an hour ago does not count, while a Winback one does.
                if (((Long.parseLong(promotion.getPromoEndDateinMillis())) > System.currentTimeMillis()
                        && "Retention".equalsIgnoreCase(promotion.getCustomerClassification())) ||
                        "Winback".equalsIgnoreCase(promotion.getCustomerClassification()) ||
                        "Both".equalsIgnoreCase(promotion.getCustomerClassification())) {
                    hasWinbackPlan = true;
                    break;
                }
            }
            // Stops the outer loop once any entry has a qualifying promotion.
            if (hasWinbackPlan) break;
        }
        // A qualifying promotion alone is not enough: the first entry's status must be exactly
        // "Active", otherwise the normal plan is shown.
        if (hasWinbackPlan && "Active".equals(serviceMessage.getStatus())) {
            showWinbackCase();
            return;
        }

        /*USUAL PLAN*/
        showNormalCase(serviceMessage);
    }

    @Override
    public void onClick(View view) {
        if ((view.getId() == R.id.ib_back)) {
            onClickBackButton("Billing Information", "Billing Information");
        }
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so the check no longer holds this fragment's callback.
        if (billingCheck != null) billingCheck.detach();
        super.onDestroy();
    }
}
