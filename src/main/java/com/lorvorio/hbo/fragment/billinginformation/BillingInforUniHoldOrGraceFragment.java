/*
 * Shows the billing page for a subscriber, covering payment method, next billing or valid-till
 * date, current plan, a manage-subscription action, a help link and an optional delete-account
 * link. newInstance packs the profile, payment method and date into the arguments, and
 * initFragment reads them back together with the session token and region from shared preferences.
 * loadProducts then fetches the store products for the payment channel and picks the one matching
 * the profile's plan. loadSubscriptionDetails fetches the live subscription, and
 * bindBillingDetails fills the views whether that call succeeds or fails. The root layout stays
 * hidden from the start of loading until binding is done.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;
import app.api.IapProductRepository;

import app.util.DeviceUtils2;
import app.util.ExternalLinkUtils;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;

public class BillingInforUniHoldOrGraceFragment extends BaseFragment {


    /**
     * Optional views: the binder looks these up with findOptionalViewAsType, so they are null when
     * the layout has no such id and every use is null-checked.
     */
    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.top_layout_title1)
    TextView mTopLayoutTitle;
    @BindView(R.id.top_layout_title2)
    TextView mTopLayoutTitle2;
    @BindView(R.id.payment_method_body)
    TextView mPaymentMethodBody;
    @BindView(R.id.next_billing_date_title)
    TextView mNextBillingDateTitle;

    @BindView(R.id.next_billing_date_body)
    TextView mNextBillingDateBody;
    @BindView(R.id.billing_information_tv3)
    TextView mBillingInformationTv3;
    @BindView(R.id.your_plan_time_detail)
    TextView mCurrentPlayBody;
    @BindView(R.id.manage_subscription)
    Button mManageSubscriptionBtn;
    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * Comes from the arguments, but bindBillingDetails rewrites it to a short display name, so
     * click handlers that run later see the rewritten value.
     */
    private String paymentMethod;
    private String validityTillDate;
    /**
     * Both are read from shared preferences with "" as the default, so a missing value is passed
     * to the product request as an empty string.
     */
    private String sessionToken;
    private String region;

    /**
     * Deserialized from the arguments. It supplies the plan id used to choose a product and the
     * state checks for grace and inactive subscriptions.
     */
    private ProfileResp profile;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; network work goes straight through subscribeNetworkTask from this
        // fragment.
        return null;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_hold_or_grance_billing_information;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected void initFragment() {
        // On tablets the back button is hidden; phones keep it.
        if (DeviceUtils2.isTablet()) {
            if (mIbBack != null) {
                mIbBack.setVisibility(View.GONE);
            }
        }
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);
        }
        // These keys must match the ones written in newInstance, or the fields stay null.
        Bundle bundle = getArguments();
        paymentMethod = bundle.getString("payment");
        validityTillDate = bundle.getString("validity till data");
        profile = (ProfileResp) bundle.getSerializable("profile resp");
        sessionToken = (String) SharedPrefs.getPreference(MyApplication.getInstance(), "session_token", "");
        region = (String) SharedPrefs.getPreference(MyApplication.getInstance(), "HBO_Asia", "");
        // Starts the product-then-subscription chain. The rest of the setup below runs at once and
        // does not wait for it.
        loadProducts();
        // Makes only the "tap here" substring clickable, in colorBlue2. Tablets push
        // AccountDeleteFragment with start, and phones open DeleteAccountActivity.
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig().addLink(getString(R.string.tap_here), R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                    @Override
                    public void onSelected() {
                        if (DeviceUtils2.isTablet()) {
                            start(new AccountDeleteFragment());
                        } else {
                            startActivity(new Intent(getContext(), DeleteAccountActivity.class));
                        }
                    }
                }));
        // The link becomes visible only on a true result. On false, or when only the default error
        // path runs, it keeps its layout visibility.
        subscribeNetworkTask(new DeleteAccountRepository().isDeleteAccountEnabled(), new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    mDeleteAccountTv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void loadProducts() {
        rootLayout.setVisibility(View.GONE);
        setLoadingVisibility(true);
        // A payment method containing "App Store" selects "apple". Anything else, including
        // "Credit Card" and null, selects "google". Example: "App Store Billing" gives "apple",
        // and "Google Play Store" gives "google".
        String paymentChannel = "google";
        if (paymentMethod != null && paymentMethod.contains("App Store")) {
            paymentChannel = "apple";
        }
        // Only onSuccess is overridden, so loadSubscriptionDetails, and with it the reveal of
        // rootLayout, runs only after this request succeeds.
        subscribeNetworkTask(new IapProductRepository().getIapProducts(sessionToken, "0", region, paymentChannel), new DefaultObserver<IAPProductBean>() {
            @Override
            public void onSuccess(IAPProductBean iapProductBean) {
                // The plan id is the service id of the first subscription-history message. It
                // stays "" when there is none, and then no SKU will match.
                String subscriptionPlanId = "";
                if (profile.getSubscriptionHistory() != null &&
                        profile.getSubscriptionHistory().getAccountServiceMessage() != null &&
                        profile.getSubscriptionHistory().getAccountServiceMessage().size() > 0) {
                    subscriptionPlanId = profile.getSubscriptionHistory().getAccountServiceMessage().get(0).getServiceID();
                }
                IAPProductBean.ProductsResponseMessageBean productsResponseMessageBean = null;
                if (iapProductBean.getProductsResponseMessage() != null
                        && !iapProductBean.getProductsResponseMessage().isEmpty()) {
                    // The first product is the fallback. The loop replaces it with any SKU
                    // matching the plan id case-insensitively, and the last match wins. Example:
                    // products [A, B] with plan id "b" and B's SKU "B" select B.
                    productsResponseMessageBean = iapProductBean.getProductsResponseMessage().get(0);//default product
                    for (IAPProductBean.ProductsResponseMessageBean product : iapProductBean.getProductsResponseMessage()) {
                        if (product.getSkuORQuickCode().equalsIgnoreCase(subscriptionPlanId)) {
                            productsResponseMessageBean = product;
                        }
                    }
                }
                // The product is null when the response list is null or empty. bindBillingDetails
                // then leaves the manage actions without listeners.
                loadSubscriptionDetails(productsResponseMessageBean);
            }
        });
    }


    private void loadSubscriptionDetails(IAPProductBean.ProductsResponseMessageBean product) {
        subscribeNetworkTask(new IapProductRepository().getSubscription2(sessionToken), new DefaultObserver<SubscriptionRspBean>() {
            @Override
            public void onSuccess(SubscriptionRspBean subscriptionRspBean) {
                // On success the start date is saved to shared preferences before binding.
                setLoadingVisibility(false);
                SharedPrefs.putPreference(MyApplication.getInstance(), "subscription_start_date", subscriptionRspBean.getSubscriptionStartDate());
                bindBillingDetails(subscriptionRspBean, product);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the page is still shown: binding runs with a null subscription, so
                // the plan text falls back to the product and the card number to "".
                setLoadingVisibility(false);
                bindBillingDetails(null, product);
                rootLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Chooses the destination by payment method. An exact "Credit Card" goes to ExternalLinkUtils.
     * Any method containing "App Store" only shows msg in a dialog. Every other value opens the
     * Play subscriptions page for productId and this app's package.
     */
    private void openManageSubscription(String paymentMtd, String productId, String msg) {
        if ("Credit Card".equals(paymentMtd)) {
            // The cast requires the hosting activity to be a BaseActivity; otherwise it throws
            // ClassCastException.
            ExternalLinkUtils.open((BaseActivity) getActivity());
        } else if (paymentMtd != null && paymentMtd.contains("App Store")) {
            MessageDialogFragment.newInstance(msg)
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        } else {//google
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                    + productId + "&package=" + getContext().getPackageName()));
            startActivity(intent);
        }
    }

    private void bindBillingDetails(SubscriptionRspBean subscriptionRspBean, IAPProductBean.ProductsResponseMessageBean product) {
        SubscriptionRspBean.AccountServiceMessageBean accountServiceBean = null;
        // Only the first account-service message is used, for the plan name and the card details.
        if (subscriptionRspBean != null && subscriptionRspBean.getAccountServiceMessage().size() > 0) {
            accountServiceBean = subscriptionRspBean.getAccountServiceMessage().get(0);
        }
        // The top title is replaced only when VerifyLoginOrPinUtils reports dunning grace;
        // otherwise the layout's own title stays.
        if (profile != null&&profile.getAccountDataBean()!=null){
           if (VerifyLoginOrPinUtils.isDunningGrace(profile)){
               mTopLayoutTitle.setText(R.string.there_is_a_problem_with_renewal);
           }
        }
        mNextBillingDateTitle.setVisibility(View.VISIBLE);
        mNextBillingDateBody.setVisibility(View.VISIBLE);
        // The date shown always comes from the arguments, never from the subscription response.
        mNextBillingDateBody.setText(validityTillDate);
        if (VerifyLoginOrPinUtils.isSubscriptionInactive(profile)) {
            mNextBillingDateTitle.setText(R.string.subscription_is_valid_till_title);
        }

        // Listeners are attached only when a product was found. Both actions open the same
        // destination and differ only in the dialog message used for App Store payments.
        if (product != null) {
            mManageSubscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//click Mange
                    openManageSubscription(paymentMethod, product.getSkuORQuickCode(), getString(R.string.you_need_to_app_store_to_update));
                }
            });
            mTopLayoutTitle2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openManageSubscription(paymentMethod, product.getSkuORQuickCode(), getString(R.string.you_need_to_app_store_to_manage));
                }
            });
        }
        // The plan description prefers the live subscription's locale data and falls back to the
        // product's.
        LocaleDescriptionBean localeDescription = null;
        if (accountServiceBean != null) {
            localeDescription = accountServiceBean.getLocaleLanguageDescription();
        } else if (product != null) {
            localeDescription = product.getLocaleLanguageDescription();
        }


        if (localeDescription != null && !TextUtils.isEmpty(localeDescription.getDisplayName())) {
            // Rendered as "name (cycle)". Example: display name "Basic" with cycle "monthly" gives
            // "Basic (monthly)". An empty name leaves the layout text unchanged.
            mCurrentPlayBody.setText(localeDescription.getDisplayName() + " (" + localeDescription.getCardPriceCycle() + ")");
        }

        if ("Credit Card".equals(paymentMethod)) {
            String cardNumber = "";
            if (accountServiceBean != null) {
                cardNumber = accountServiceBean.getCardType() + " " + accountServiceBean.getCardNumber();
            }
            // "{card}" becomes "type number" from the subscription, or "" when the subscription
            // call failed or returned no messages.
            mPaymentMethodBody.setText(getString(R.string.credit_card).replace("{card}", cardNumber));
        } else if ("Credit Card-Coupon".equals(paymentMethod)) {
            mPaymentMethodBody.setText(R.string.credit_card_voucher_applied);
        } else {//缺省
            // A plain placeholder that the HTML set at the end of this branch replaces.
            mPaymentMethodBody.setText(R.string.billed_through2);
            // Store names are shortened for display. Because the field itself changes, later
            // clicks still match "App Store", while "Google Play" falls to the Play branch of
            // openManageSubscription.
            if (paymentMethod.equalsIgnoreCase("App Store Billing")) {
                paymentMethod = "App Store";
            } else if (paymentMethod.equalsIgnoreCase("Google Wallet") || paymentMethod.equalsIgnoreCase("Google Play Store")) {
                paymentMethod = "Google Play";
            }
            // By default the bold method is appended after the template. When the template
            // contains "<b>{method}</b>", it is substituted in place instead. Example: "Billed
            // through <b>{method}</b>" with "App Store Billing" becomes "Billed through
            // <b><font>App Store</font></b>".
            String oldText = getString(R.string.billed_through2).concat(" <b><font>" + paymentMethod + "</font></b>");
            String newString = oldText;
            if (getString(R.string.billed_through2).contains("<b>{method}</b>")) {
                newString = getString(R.string.billed_through2).replace("<b>{method}</b>", "<b><font>" + paymentMethod + "</font></b>");
            }
            mPaymentMethodBody.setText(Html.fromHtml(newString));
        }

        mBillingInformationTv3.setText(R.string.need_help);
        // Opens MoreSettingActivity, passing the help string's resource id as setting_type to pick
        // the help screen.
        mBillingInformationTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreSettingActivity.class);
                intent.putExtra("setting_type", R.string.help);
                startActivity(intent);
            }
        });


    }

    /**
     * Writes the same three argument keys that initFragment reads. The profile travels as a
     * Serializable.
     */
    public static BillingInforUniHoldOrGraceFragment newInstance(ProfileResp profileResp, String paymentMethod, String validityTill) {
        BillingInforUniHoldOrGraceFragment uniHoldOrGraceFragment = new BillingInforUniHoldOrGraceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payment", paymentMethod);
        bundle.putString("validity till data", validityTill);
        bundle.putSerializable("profile resp", profileResp);
        uniHoldOrGraceFragment.setArguments(bundle);
        return uniHoldOrGraceFragment;
    }
}
